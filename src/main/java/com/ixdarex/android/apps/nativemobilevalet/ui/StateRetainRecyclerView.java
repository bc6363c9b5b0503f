package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps its scroll position across a re-creation even when the screen sets a
 * new layout manager after the saved state was restored: the layout manager's state is held until
 * one is set.
 */
public class StateRetainRecyclerView extends RecyclerView {
    /**
     * Keys inside the saved Bundle; saving and restoring must use the same ones.
     */
    private static final String SUPER_STATE = "superState";
    private static final String LAYOUT_STATE = "layoutState";

    /**
     * Held from a restore until the next non-null layout manager is set, and applied once.
     */
    private Parcelable mLayoutState = null;

    public StateRetainRecyclerView(Context context) {
        super(context);
    }

    public StateRetainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRetainRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // RecyclerView's own state is nested, so the superclass still receives it on restore.
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        // With no layout manager the key is absent, and the restore then holds null.
        if (getLayoutManager() != null)
            bundle.putParcelable(LAYOUT_STATE, getLayoutManager().onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The bundle is given the view's class loader so the nested parcelables can be read
            // back.
            bundle.setClassLoader(getClass().getClassLoader());
            mLayoutState = bundle.getParcelable(LAYOUT_STATE);
            state = bundle.getParcelable(SUPER_STATE);
        }
        // RecyclerView restores its current layout manager itself; the copy kept here is for the
        // next one set.
        super.onRestoreInstanceState(state);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // A null layout manager leaves the saved state in place for the next one.
        if (mLayoutState != null && layout != null) {
            layout.onRestoreInstanceState(mLayoutState);
            // Cleared so that a later layout manager does not jump back to the old position.
            mLayoutState = null;
        }
    }
}
