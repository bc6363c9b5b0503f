/*
 * Wires the three views of a modifier-option row into its holder's fields and clears them on
 * unbind. Each view is looked up by id and cast, so a row layout missing one of them fails when
 * the holder is made. Unbind may run only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class HotelMessageOrderModifiersAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HotelMessageOrderModifiersAdapter.ItemHolder target;

  @UiThread
  public HotelMessageOrderModifiersAdapter$ItemHolder_ViewBinding(
      HotelMessageOrderModifiersAdapter.ItemHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextViewHeader6.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextViewHeader6.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewHeader6.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelMessageOrderModifiersAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.name = null;
    target.qty = null;
    target.price = null;
  }
}
