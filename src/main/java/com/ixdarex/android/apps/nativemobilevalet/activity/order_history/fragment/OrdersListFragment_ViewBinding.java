/*
 * Binds views from the order list fragment's layout into fields of an OrdersListFragment, and
 * clears them again. The constructor looks up each view by id under the given source view and
 * stores it on the target. unbind later nulls the same fields along with the stored target. The
 * binding can only be built once the source view holds these views, and unbind can run only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class OrdersListFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs. A null value marks the bindings as cleared, which is how a
     * second unbind call is detected.
     */
    private OrdersListFragment target;

    public OrdersListFragment_ViewBinding(OrdersListFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent under source
        // or the view is not of the given class. The layout must therefore contain every view
        // listed here.
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader3.class);
        // divider is kept as a plain View, so no cast is checked for it.
        target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
        target.no_data_area = Utils.findRequiredViewAsType(source, R.id.no_data_area, "field 'no_data_area'", LinearLayout.class);
        target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", StateRetainRecyclerView.class);


        target.image_no_messages = Utils.findRequiredViewAsType(source, R.id.image_no_messages, "field 'image_no_messages'", ImageView.class);
        target.title_no_messages = Utils.findRequiredViewAsType(source, R.id.title_no_messages, "field 'title_no_messages'", TextViewHeader3.class);
        target.subtitle_no_messages = Utils.findRequiredViewAsType(source, R.id.subtitle_no_messages, "field 'subtitle_no_messages'", TextViewHeader6.class);
    }

    @Override
    public void unbind() {
        OrdersListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be garbage collected once the fragment's view
        // is gone, rather than being kept alive through the fragment.
        target.top_layout = null;
        target.title = null;
        target.divider = null;
        target.no_data_area = null;
        target.swipe_container = null;
        target.recyclerView = null;

        target.image_no_messages = null;
        target.title_no_messages = null;
        target.subtitle_no_messages = null;
    }
}
