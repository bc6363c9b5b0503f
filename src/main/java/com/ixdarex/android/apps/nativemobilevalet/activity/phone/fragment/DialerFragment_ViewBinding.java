/*
 * Finds the dialer fragment's views inside a given root view and stores them into the fragment's
 * fields, then sets those fields back to null on unbind. The constructor fills all nine fields in
 * one pass. unbind drops the target reference first, so each binding object can be cleared only
 * once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;

public class DialerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null afterwards marks the bindings as already cleared.
     */
    private DialerFragment target;

    public DialerFragment_ViewBinding(DialerFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source or the view has the wrong
        // class; the quoted text names the field in that error.
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.area_top_title = Utils.findRequiredViewAsType(source, R.id.area_top_title, "field 'area_top_title'", RelativeLayout.class);
        target.health_icon = Utils.findRequiredViewAsType(source, R.id.health_icon, "field 'health_icon'", RoundTextViewHeader3.class);
        target.dialer_title = Utils.findRequiredViewAsType(source, R.id.dialer_title, "field 'dialer_title'", TextViewHeader1.class);
        // The two dividers are bound as plain View with no cast, so any view type under these ids
        // is accepted.
        target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.dialer_container = Utils.findRequiredViewAsType(source, R.id.dialer_container, "field 'dialer_container'", LinearLayout.class);
        target.dial_button = Utils.findRequiredViewAsType(source, R.id.dial_button, "field 'dial_button'", TextViewHeader10.class);
        target.delete_button = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'delete_button'", TextViewHeader1.class);
    }

    @Override
    public void unbind() {
        DialerFragment target = this.target;
        // A second unbind call ends here with an exception instead of silently clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.area_top_title = null;
        target.health_icon = null;
        target.dialer_title = null;
        target.divider0 = null;
        target.divider1 = null;
        target.dialer_container = null;
        target.dial_button = null;
        target.delete_button = null;
    }
}
