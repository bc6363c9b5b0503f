/*
 * Wires the views of one order-item row into its holder's fields and clears them again. The
 * constructor looks up each of the four views by id in the row and casts it, so a row layout
 * lacking any of those ids fails at bind time. Unbind then nulls every field and may be called
 * only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class HotelMessageOrderAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HotelMessageOrderAdapter.ItemHolder target;

  @UiThread
  public HotelMessageOrderAdapter$ItemHolder_ViewBinding(HotelMessageOrderAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextViewHeader6.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextViewHeader6.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewHeader6.class);
    target.modifiers_recycler_view = Utils.findRequiredViewAsType(source, R.id.modifiers_recycler_view, "field 'modifiers_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelMessageOrderAdapter.ItemHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.qty = null;
    target.price = null;
    target.modifiers_recycler_view = null;
  }
}
