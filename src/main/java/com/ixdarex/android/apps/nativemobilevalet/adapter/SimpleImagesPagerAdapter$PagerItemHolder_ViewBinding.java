/*
 * Fills a PagerItemHolder's image field with the required ImageView found in a pager page, and
 * clears it on unbind. The lookup fails if that id is missing or is not an ImageView, and
 * unbinding twice throws IllegalStateException because the target is nulled first.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pub.devrel.easypermissions.R;

public class SimpleImagesPagerAdapter$PagerItemHolder_ViewBinding implements Unbinder {
  private SimpleImagesPagerAdapter.PagerItemHolder target;

  @UiThread
  public SimpleImagesPagerAdapter$PagerItemHolder_ViewBinding(SimpleImagesPagerAdapter.PagerItemHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SimpleImagesPagerAdapter.PagerItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
