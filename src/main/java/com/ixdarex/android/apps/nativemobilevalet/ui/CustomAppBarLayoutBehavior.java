/*
 * An AppBarLayout behavior that can be switched off at run time. While disabled, it declines
 * nested scrolls and touch drags, so the app bar stops collapsing or expanding in response to
 * content scrolling and direct drags.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CustomAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Starts enabled, so the bar behaves normally until setEnabled(false) is called.
     */
    private boolean mEnabled = true;

    public CustomAppBarLayoutBehavior() {

    }

    public CustomAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Short-circuits when disabled: the superclass is never asked, and returning false keeps
        // the bar out of that nested scroll.
        return mEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // When disabled, the touch is reported as unhandled and the superclass drag logic does not
        // run.
        return mEnabled && super.onTouchEvent(parent, child, ev);
    }

    public boolean isEnabled(){
        return mEnabled;
    }
}
