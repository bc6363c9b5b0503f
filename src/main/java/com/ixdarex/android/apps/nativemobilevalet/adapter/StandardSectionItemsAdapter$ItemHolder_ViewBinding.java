/*
 * Looks up the ten views of a section item row and stores them in a
 * StandardSectionItemsAdapter.ItemHolder, then clears them all on unbind. Every lookup is
 * required, so a layout that lacks any of these ids, or has a view of another class at one, fails
 * at bind time. The image and title ids come from the R classes of other packages, matching the
 * holder's annotations.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;

public class StandardSectionItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private StandardSectionItemsAdapter.ItemHolder target;

  @UiThread
  public StandardSectionItemsAdapter$ItemHolder_ViewBinding(StandardSectionItemsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    // bottom_divider and image_area_overlay are typed as plain View, so they are found without a
    // class check.
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.image_frame = Utils.findRequiredViewAsType(source, R.id.image_frame, "field 'image_frame'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, pub.devrel.easypermissions.R.id.image, "field 'image'", ImageView.class);
    target.image_area_overlay = Utils.findRequiredView(source, R.id.image_area_overlay, "field 'image_area_overlay'");
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewBaselineBody2.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody2.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewBaselineBody2.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextViewBody6.class);
    target.availability_clock = Utils.findRequiredViewAsType(source, R.id.availability_clock, "field 'availability_clock'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StandardSectionItemsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields, so a second unbind throws instead of clearing again.
    this.target = null;

    // Every field bound in the constructor is cleared here, so the holder keeps no view references
    // after unbind.
    target.topLayout = null;
    target.bottom_divider = null;
    target.image_frame = null;
    target.image = null;
    target.image_area_overlay = null;
    target.title = null;
    target.subtitle = null;
    target.price = null;
    target.count = null;
    target.availability_clock = null;
  }
}
