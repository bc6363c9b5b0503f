/*
 * Wires an OutletsAdapter row holder to its row: the constructor finds each view by id and stores
 * it in the holder, and unbind drops those references.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareImageView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class OutletsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OutletsAdapter.ItemHolder target;

  public OutletsAdapter$ItemHolder_ViewBinding(OutletsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or not of the stated class; the image and title
    // ids come from other libraries' R classes.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, pub.devrel.easypermissions.R.id.image, "field 'image'", SquareImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader1.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody1.class);
  }

  @Override
  public void unbind() {
    OutletsAdapter.ItemHolder target = this.target;
    // A second unbind throws, since the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
