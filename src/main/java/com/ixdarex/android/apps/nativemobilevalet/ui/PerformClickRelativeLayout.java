/*
 * A RelativeLayout whose performClick runs the normal click handling but always reports the click
 * as handled.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PerformClickRelativeLayout extends RelativeLayout {
    public PerformClickRelativeLayout(Context context) {
        super(context);
    }

    public PerformClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PerformClickRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean performClick() {
        // The superclass call still fires any attached click listener. The return value is forced
        // to true even when no listener is set.
        super.performClick();
        return true;
    }
}
