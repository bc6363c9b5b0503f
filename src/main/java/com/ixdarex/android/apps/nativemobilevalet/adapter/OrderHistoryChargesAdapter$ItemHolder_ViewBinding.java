/*
 * Fills the four view fields of the OrderHistoryChargesAdapter row holder when ButterKnife.bind
 * runs in the holder's constructor, and nulls them in unbind. topArea, title and value are checked
 * against their view classes, while divider is accepted as any View. A missing id stops
 * construction with an exception naming the field.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;

public class OrderHistoryChargesAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws IllegalStateException.
   */
  private OrderHistoryChargesAdapter.ItemHolder target;

  public OrderHistoryChargesAdapter$ItemHolder_ViewBinding(OrderHistoryChargesAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.topArea = Utils.findRequiredViewAsType(source, R.id.topArea, "field 'topArea'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader10.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextViewHeader10.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryChargesAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topArea = null;
    target.title = null;
    target.value = null;
    target.divider = null;
  }
}
