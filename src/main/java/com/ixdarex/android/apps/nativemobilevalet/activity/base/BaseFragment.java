/*
 * Fragment base that stores its host as a BaseActivity and keeps an orientation value, passing
 * each new orientation to a refresh hook that subclasses can override.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Extended Fragment class.
 */
public class BaseFragment extends Fragment
{
    protected BaseActivity mContext;
    protected LayoutInflater mInflater;
    protected ViewGroup mContainer;


    /**
     * Portrait until setOrientation is called.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null before this callback; throws ClassCastException if the host activity is not a
        // BaseActivity.
        mContext = (BaseActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        // An exception from a subclass refresh is printed and swallowed, and mOrientation keeps
        // the new value.
        try {
            refresh(orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; subclasses override it to redraw for the given orientation.
     */
    public void refresh(int orientation){
    }

}
