/*
 * Fills the seven view fields of the OrderHistoryAdapter row holder from its inflated row when
 * ButterKnife.bind runs in the holder's constructor, and clears them again in unbind. Six of the
 * lookups also check the view's class; divider is fetched as a plain View, so any view type is
 * accepted for it. A missing id stops construction with an exception that names the field.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class OrderHistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then finds null and throws IllegalStateException.
   */
  private OrderHistoryAdapter.ItemHolder target;

  public OrderHistoryAdapter$ItemHolder_ViewBinding(OrderHistoryAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader3.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextViewHeader10.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", TextViewHeader10.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", TextViewHeader3.class);
    // Only the presence of the id is checked here, since the field's type is View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.arrow = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.divider = null;
  }
}
