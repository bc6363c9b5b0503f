/*
 * Connects one HotelMessagesAdapter row holder to the views of its inflated item layout, and later
 * releases them. The constructor looks up each id in the given root view and stores the view in
 * the matching holder field. unbind clears those same fields and the stored target.
 * ButterKnife.bind, called from the holder's constructor, finds this class by its name, so one
 * binding exists per holder. unbind may run only once, because a second call throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class HotelMessagesAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private HotelMessagesAdapter.ItemHolder target;

  public HotelMessagesAdapter$ItemHolder_ViewBinding(HotelMessagesAdapter.ItemHolder target,
      View view) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from the view or the
    // found view is not of the stated class. The quoted field description goes into that error
    // message. So each of these nineteen ids must exist in the layout with exactly these types.
    target.top_layout = Utils.findRequiredViewAsType(view, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.source = Utils.findRequiredViewAsType(view, R.id.source, "field 'source'", TextViewHeader6.class);
    target.message_area = Utils.findRequiredViewAsType(view, R.id.message_area, "field 'message_area'", LinearLayout.class);
    target.daytime1 = Utils.findRequiredViewAsType(view, R.id.daytime1, "field 'daytime1'", TextViewHeader6.class);
    target.read = Utils.findRequiredViewAsType(view, R.id.read, "field 'read'", TextViewHeader6.class);
    target.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextViewHeader6.class);
    target.order_area = Utils.findRequiredViewAsType(view, R.id.order_area, "field 'order_area'", LinearLayout.class);
    target.daytime2 = Utils.findRequiredViewAsType(view, R.id.daytime2, "field 'daytime2'", TextViewHeader6.class);
    target.order_title = Utils.findRequiredViewAsType(view, R.id.order_title, "field 'order_title'", TextViewHeader6.class);
    target.order_top_item_title = Utils.findRequiredViewAsType(view, R.id.order_top_item_title, "field 'order_top_item_title'", TextViewHeader6.class);
    target.order_top_qty_title = Utils.findRequiredViewAsType(view, R.id.order_top_qty_title, "field 'order_top_qty_title'", TextViewHeader6.class);
    target.order_top_price_title = Utils.findRequiredViewAsType(view, R.id.order_top_price_title, "field 'order_top_price_title'", TextViewHeader6.class);
    target.order_service_title = Utils.findRequiredViewAsType(view, R.id.order_service_title, "field 'order_service_title'", TextViewHeader6.class);
    target.order_service_value = Utils.findRequiredViewAsType(view, R.id.order_service_value, "field 'order_service_value'", TextViewHeader6.class);
    target.order_tax_title = Utils.findRequiredViewAsType(view, R.id.order_tax_title, "field 'order_tax_title'", TextViewHeader6.class);
    target.order_tax_value = Utils.findRequiredViewAsType(view, R.id.order_tax_value, "field 'order_tax_value'", TextViewHeader6.class);
    // The two total views are looked up as TextViewHeader11 rather than TextViewHeader6, so the
    // layout must declare them with that type or the lookup throws.
    target.order_total_title = Utils.findRequiredViewAsType(view, R.id.order_total_title, "field 'order_total_title'", TextViewHeader11.class);
    target.order_total_value = Utils.findRequiredViewAsType(view, R.id.order_total_value, "field 'order_total_value'", TextViewHeader11.class);
    target.order_recycler_view = Utils.findRequiredViewAsType(view, R.id.order_recycler_view, "field 'order_recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotelMessagesAdapter.ItemHolder target = this.target;
    // target is nulled just after this check, so a second call to unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the holder no longer keeps the row's views reachable once the
    // bindings are released.
    target.top_layout = null;
    target.source = null;
    target.message_area = null;
    target.daytime1 = null;
    target.read = null;
    target.message = null;
    target.order_area = null;
    target.daytime2 = null;
    target.order_title = null;
    target.order_top_item_title = null;
    target.order_top_qty_title = null;
    target.order_top_price_title = null;
    target.order_service_title = null;
    target.order_service_value = null;
    target.order_tax_title = null;
    target.order_tax_value = null;
    target.order_total_title = null;
    target.order_total_value = null;
    target.order_recycler_view = null;
  }
}
