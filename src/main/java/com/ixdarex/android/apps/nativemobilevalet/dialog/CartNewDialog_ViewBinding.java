/*
 * Binds the seven view fields of a CartNewDialog, all as required views, and clears them on
 * unbind; each binding can be unbound only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class CartNewDialog_ViewBinding implements Unbinder {
  private CartNewDialog target;

  public CartNewDialog_ViewBinding(CartNewDialog target) {
    // This searches the dialog's decor view, so the content view must already be set, as the
    // dialog's constructor does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CartNewDialog_ViewBinding(CartNewDialog target, View source) {
    this.target = target;

    // A missing id or a wrong widget class throws here with the description in the message, e.g.
    // field 'message'.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextViewHeader10.class);
  }

  @Override
  public void unbind() {
    CartNewDialog target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to its views.
    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.message = null;
    target.btn_close = null;
    target.divider1 = null;
    target.button = null;
  }
}
