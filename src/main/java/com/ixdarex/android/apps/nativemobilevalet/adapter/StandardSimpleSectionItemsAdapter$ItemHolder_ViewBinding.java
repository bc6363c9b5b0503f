/*
 * Binds the views of one item tile of the section items list into the holder's fields, looking
 * each up by resource id in the given root view, and clears them again on unbind. The constructor
 * fills the fields, and unbind may then run only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;

public class StandardSimpleSectionItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private StandardSimpleSectionItemsAdapter.ItemHolder target;

  public StandardSimpleSectionItemsAdapter$ItemHolder_ViewBinding(
      StandardSimpleSectionItemsAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup is required. findRequiredViewAsType throws if the id is missing from the layout
    // or the view is not of the given class, and names the field in the message.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBaselineBody2.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewBaselineBody2.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextViewBody6.class);
    target.availability_clock = Utils.findRequiredViewAsType(source, R.id.availability_clock, "field 'availability_clock'", ImageView.class);
  }

  @Override
  public void unbind() {
    StandardSimpleSectionItemsAdapter.ItemHolder target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.bottom_divider = null;
    target.title = null;
    target.price = null;
    target.count = null;
    target.availability_clock = null;
  }
}
