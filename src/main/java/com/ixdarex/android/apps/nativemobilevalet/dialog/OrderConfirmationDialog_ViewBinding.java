/*
 * Finds the confirmation dialog's views by id under a root view and assigns them to its fields,
 * then sets them back to null on unbind. A missing id or a view of the wrong type stops the
 * binding with an error naming the field.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class OrderConfirmationDialog_ViewBinding implements Unbinder {
  private OrderConfirmationDialog target;

  public OrderConfirmationDialog_ViewBinding(OrderConfirmationDialog target) {
    // Without an explicit root the window's decor view is searched, so the content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  public OrderConfirmationDialog_ViewBinding(OrderConfirmationDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ScrollView.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    // The close field is bound to the btn_close id, which shrinkExpandView checks when it decides
    // whether to dismiss.
    target.close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'close'", ImageButton.class);
    target.msg1 = Utils.findRequiredViewAsType(source, R.id.msg1, "field 'msg1'", TextViewBody3.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextViewHeader3.class);
  }

  @Override
  public void unbind() {
    OrderConfirmationDialog target = this.target;
    // target is cleared on the first call, so unbinding twice throws; afterwards every bound view
    // field of the dialog is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.close = null;
    target.msg1 = null;
    target.button = null;
  }
}
