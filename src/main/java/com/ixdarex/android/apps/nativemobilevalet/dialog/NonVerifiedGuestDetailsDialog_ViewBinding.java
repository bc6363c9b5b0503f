/*
 * Looks up each view the dialog needs by resource id under a root view and assigns it to the
 * dialog's matching field; unbind clears those fields again. The assignments reach the dialog's
 * package-private fields directly, which is why this type sits in the same package.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class NonVerifiedGuestDetailsDialog_ViewBinding implements Unbinder {
  private NonVerifiedGuestDetailsDialog target;

  public NonVerifiedGuestDetailsDialog_ViewBinding(NonVerifiedGuestDetailsDialog target) {
    // With no explicit root, views are searched in the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NonVerifiedGuestDetailsDialog_ViewBinding(NonVerifiedGuestDetailsDialog target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted text names the field in
    // the error raised when it does not.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ScrollView.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.container_fields = Utils.findRequiredViewAsType(source, R.id.container_fields, "field 'container_fields'", LinearLayout.class);
    target.send_button = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'send_button'", TextViewHeader10.class);
  }

  @Override
  public void unbind() {
    NonVerifiedGuestDetailsDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws; afterwards all six view
    // fields of the dialog are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.btn_close = null;
    target.container_fields = null;
    target.send_button = null;
  }
}
