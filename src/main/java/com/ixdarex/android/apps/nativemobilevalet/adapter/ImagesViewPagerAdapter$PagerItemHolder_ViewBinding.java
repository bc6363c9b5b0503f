/*
 * Binds the single image view of an ImagesViewPagerAdapter page holder by id and clears it on
 * unbind. ButterKnife.bind in the holder constructor finds this class by name, and a second unbind
 * throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pub.devrel.easypermissions.R;

public class ImagesViewPagerAdapter$PagerItemHolder_ViewBinding implements Unbinder {
  private ImagesViewPagerAdapter.PagerItemHolder target;

  public ImagesViewPagerAdapter$PagerItemHolder_ViewBinding(
      ImagesViewPagerAdapter.PagerItemHolder target, View view) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagesViewPagerAdapter.PagerItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
