/*
 * Connects an OrderDetailsFragment to its inflated layout for ButterKnife. The constructor looks
 * up each view by id and writes it into the fragment's matching field. unbind later sets those
 * fields back to null and may be called only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind sets this to null, which marks the bindings as cleared.
   */
  private OrderDetailsFragment target;

  public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view has the wrong type, so a layout
    // without one of these views fails as soon as the fragment's view is bound.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", NestedScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader3.class);
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
    // Only the swipe container is optional: a missing view leaves the field null, which is why the
    // fragment checks it before use.
    target.swipe_container = Utils.findOptionalViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.no_data_area = Utils.findRequiredViewAsType(source, R.id.no_data_area, "field 'no_data_area'", LinearLayout.class);
    target.image_no_data = Utils.findRequiredViewAsType(source, R.id.image_no_data, "field 'image_no_data'", ImageView.class);
    target.title_no_data = Utils.findRequiredViewAsType(source, R.id.title_no_data, "field 'title_no_data'", TextViewHeader3.class);
    target.subtitle_no_data = Utils.findRequiredViewAsType(source, R.id.subtitle_no_data, "field 'subtitle_no_data'", TextViewHeader10.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader3.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextViewHeader10.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", TextViewHeader10.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", TextViewHeader10.class);
    target.totalArea = Utils.findRequiredViewAsType(source, R.id.totalArea, "field 'totalArea'", LinearLayout.class);
    target.totalDivider = Utils.findRequiredView(source, R.id.totalDivider, "field 'totalDivider'");
    target.area_items = Utils.findRequiredViewAsType(source, R.id.area_items, "field 'area_items'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", StateRetainRecyclerView.class);
    target.recyclerViewCharges = Utils.findRequiredViewAsType(source, R.id.recyclerViewCharges, "field 'recyclerViewCharges'", StateRetainRecyclerView.class);
    target.totalTitle = Utils.findRequiredViewAsType(source, R.id.totalTitle, "field 'totalTitle'", TextViewHeader3.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.totalValue, "field 'totalValue'", TextViewHeader3.class);
  }

  @Override
  public void unbind() {
    OrderDetailsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to the old view hierarchy; the same
    // set of fields is bound in the constructor.
    target.top_layout = null;
    target.title = null;
    target.divider = null;
    target.swipe_container = null;
    target.no_data_area = null;
    target.image_no_data = null;
    target.title_no_data = null;
    target.subtitle_no_data = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.totalArea = null;
    target.totalDivider = null;
    target.area_items = null;
    target.recyclerView = null;
    target.recyclerViewCharges = null;
    target.totalTitle = null;
    target.totalValue = null;
  }
}
