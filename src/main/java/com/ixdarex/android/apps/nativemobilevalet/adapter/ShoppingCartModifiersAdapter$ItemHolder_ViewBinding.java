/*
 * Copies the row's required name TextView from the inflated modifier row into an ItemHolder, and
 * unbind later drops that reference. findRequiredViewAsType fails if the id is missing or is not a
 * TextView, and a second unbind throws because the target is already cleared.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;

public class ShoppingCartModifiersAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ShoppingCartModifiersAdapter.ItemHolder target;

  @UiThread
  public ShoppingCartModifiersAdapter$ItemHolder_ViewBinding(ShoppingCartModifiersAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShoppingCartModifiersAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
