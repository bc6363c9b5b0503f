/*
 * ButterKnife view binding for RemoveItemConfirmationDialog: each of the four annotated fields is
 * filled with the view of the matching id, found under the given source view. unbind sets those
 * fields back to null and clears the target, so a second unbind throws IllegalStateException.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;

public class RemoveItemConfirmationDialog_ViewBinding implements Unbinder {
  private RemoveItemConfirmationDialog target;

  @UiThread
  public RemoveItemConfirmationDialog_ViewBinding(RemoveItemConfirmationDialog target) {
    // With no source given, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveItemConfirmationDialog_ViewBinding(RemoveItemConfirmationDialog target,
      View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextViewBody6.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", TextViewBody1.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", TextViewBody1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveItemConfirmationDialog target = this.target;
    // The target is cleared before the fields are nulled, so bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.tvMessage = null;
    target.btn_ok = null;
    target.btn_cancel = null;
  }
}
