/*
 * Binds the four views of the confirmation layout into the fields of ClearCartConfirmationDialog
 * and clears them again on unbind. The one-argument constructor uses the dialog window's decor
 * view as the root, so it must run after the content view is set. Every lookup is required and
 * fails if its view is missing or has another class.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;

public class ClearCartConfirmationDialog_ViewBinding implements Unbinder {
  private ClearCartConfirmationDialog target;

  public ClearCartConfirmationDialog_ViewBinding(ClearCartConfirmationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearCartConfirmationDialog_ViewBinding(ClearCartConfirmationDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextViewBody6.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", TextViewBody1.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", TextViewBody1.class);
  }

  @Override
  public void unbind() {
    ClearCartConfirmationDialog target = this.target;
    // Because target is nulled before the fields are cleared, any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.tvMessage = null;
    target.btn_ok = null;
    target.btn_cancel = null;
  }
}
