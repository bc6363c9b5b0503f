/*
 * Looks up each view of a related-item pager page by resource id and stores it into the matching
 * field of a PagerItemHolder, then clears those fields again on unbind. The constructor does every
 * lookup at once, so each id must be present in the inflated layout, and unbind may run only once
 * per binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;

public class RelatedItemsViewPagerAdapter$PagerItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private RelatedItemsViewPagerAdapter.PagerItemHolder target;

  /**
   * Each lookup throws with a message naming the field if the id is missing from source or the
   * view found is not of the given class, so a layout change that drops or retypes any of these
   * ten views breaks page creation.
   */
  public RelatedItemsViewPagerAdapter$PagerItemHolder_ViewBinding(RelatedItemsViewPagerAdapter.PagerItemHolder target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_top = Utils.findRequiredViewAsType(source, R.id.area_top, "field 'area_top'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewSmallBody3.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewSmallBody2.class);
    target.area_image = Utils.findRequiredViewAsType(source, R.id.area_image, "field 'area_image'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextViewSmallBody3.class);
    target.area_bottom = Utils.findRequiredViewAsType(source, R.id.area_bottom, "field 'area_bottom'", RelativeLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewSmallBody3.class);
    target.add_to_order = Utils.findRequiredViewAsType(source, R.id.add_to_order, "field 'add_to_order'", TextViewSmallBody3.class);
  }

  @Override
  public void unbind() {
    RelatedItemsViewPagerAdapter.PagerItemHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_layout = null;
    target.area_top = null;
    target.title = null;
    target.subtitle = null;
    target.area_image = null;
    target.image = null;
    target.count = null;
    target.area_bottom = null;
    target.price = null;
    target.add_to_order = null;

    // Dropping the holder reference last releases the holder and its views and arms the
    // double-unbind check above.
    this.target = null;
  }
}
