/*
 * Wires an OrderHistoryItemsAdapter row holder to its inflated row: the constructor looks up each
 * view by id in the row and stores it in the holder's fields, and unbind clears those fields
 * again.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;

public class OrderHistoryItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OrderHistoryItemsAdapter.ItemHolder target;

  public OrderHistoryItemsAdapter$ItemHolder_ViewBinding(OrderHistoryItemsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextViewHeader4.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextViewBaselineBody2.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewBaselineBody2.class);
    target.modifiers = Utils.findRequiredViewAsType(source, R.id.modifiers, "field 'modifiers'", TextViewBody2.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextViewBody2.class);
    // The divider is looked up as a plain View from another package's R class, so no type check is
    // made on it.
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    OrderHistoryItemsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantity = null;
    target.name = null;
    target.price = null;
    target.modifiers = null;
    target.comments = null;
    target.divider = null;
  }
}
