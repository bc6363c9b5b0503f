/*
 * A ConstraintLayout whose performClick runs the normal click handling but always reports the
 * click as handled.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class PerformClickLinearLayout extends ConstraintLayout {
    public PerformClickLinearLayout(Context context) {
        super(context);
    }

    public PerformClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PerformClickLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean performClick() {
        // The superclass call still fires any attached click listener and accessibility event.
        // True is returned whether or not a listener exists.
        super.performClick();
        return true;
    }
}
