/*
 * Copies the child views of one cart row into the matching fields of a
 * FnBShoppingCartItemsAdapter.ItemHolder, and clears those fields again on unbind. The constructor
 * does all the lookups at once, so the holder's fields are usable right after it returns, and
 * unbind is the only way to let go of the views.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundEmptyButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class FnBShoppingCartItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which also marks this binding as spent.
   */
  private FnBShoppingCartItemsAdapter.ItemHolder target;

  /**
   * Each lookup searches the row's view tree by id and casts to the given type, so a missing id or
   * a view of another type fails here with an exception naming the field, not later with a null.
   */
  public FnBShoppingCartItemsAdapter$ItemHolder_ViewBinding(FnBShoppingCartItemsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.btnCountMinus = Utils.findRequiredViewAsType(source, R.id.btnCountMinus, "field 'btnCountMinus'", RoundEmptyButtonHeader5.class);
    target.item_count = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'item_count'", TextViewHeader3.class);
    target.btnCountPlus = Utils.findRequiredViewAsType(source, R.id.btnCountPlus, "field 'btnCountPlus'", RoundEmptyButtonHeader5.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBaselineBody2.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewBaselineBody2.class);
    // The divider is only recoloured, so it is kept as a plain View with no cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.areaAvailability = Utils.findRequiredViewAsType(source, R.id.areaAvailability, "field 'areaAvailability'", LinearLayout.class);
    target.availability_text = Utils.findRequiredViewAsType(source, R.id.availability_text, "field 'availability_text'", TextViewBody2.class);
    target.availability_clock = Utils.findRequiredViewAsType(source, R.id.availability_clock, "field 'availability_clock'", ImageView.class);
    target.recyclerViewModifiers = Utils.findRequiredViewAsType(source, R.id.recyclerViewModifiers, "field 'recyclerViewModifiers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FnBShoppingCartItemsAdapter.ItemHolder target = this.target;
    // A second unbind call fails rather than silently doing nothing, which exposes a double
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding is marked spent even if
    // clearing is cut short.
    this.target = null;

    target.btnCountMinus = null;
    target.item_count = null;
    target.btnCountPlus = null;
    target.title = null;
    target.price = null;
    target.divider = null;
    target.areaAvailability = null;
    target.availability_text = null;
    target.availability_clock = null;
    target.recyclerViewModifiers = null;
  }
}
