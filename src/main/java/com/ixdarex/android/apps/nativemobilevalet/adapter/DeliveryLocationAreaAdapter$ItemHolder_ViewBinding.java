/*
 * Binds the title and horizontal list of a DeliveryLocationAreaAdapter row holder by id and clears
 * them on unbind. Both lookups are required, so a row layout missing either id, or with another
 * view type under it, fails when the holder is bound. A second unbind throws, because the first
 * one nulls the target reference.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class DeliveryLocationAreaAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DeliveryLocationAreaAdapter.ItemHolder target;

  public DeliveryLocationAreaAdapter$ItemHolder_ViewBinding(DeliveryLocationAreaAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader1.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, com.ixdarex.android.apps.nativemobilevalet.R.id.horizontalScrollView, "field 'horizontalScrollView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeliveryLocationAreaAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.horizontalScrollView = null;
  }
}
