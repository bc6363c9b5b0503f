/*
 * Looks up the delivery-location row's container and title by id and type, stores them in the
 * holder's fields, and clears them again on unbind. The constructor fills the fields, and unbind
 * may run only once per instance.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class ScrollViewDeliveryLocationAdapter$MenuItemHolder_ViewBinding implements Unbinder {
    private ScrollViewDeliveryLocationAdapter.MenuItemHolder target;

    /**
     * Each lookup throws, with a message naming the field, if the row has no view with that id or
     * the view is not of the expected class.
     */
    public ScrollViewDeliveryLocationAdapter$MenuItemHolder_ViewBinding(ScrollViewDeliveryLocationAdapter.MenuItemHolder target, View source) {
        this.target = target;

        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader1.class);
    }

    @Override
    public void unbind() {
        ScrollViewDeliveryLocationAdapter.MenuItemHolder target = this.target;
        // A second unbind finds target already null and throws, so the holder's fields are never
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.title = null;
    }
}
