/*
 * Connects each @BindView field of LanguagesDialog to its view by id. The one-argument constructor
 * searches from the dialog window's decor view, and each lookup throws with a message naming the
 * field if the view is missing or of the wrong type. unbind clears the fields and the target, so a
 * second call throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class LanguagesDialog_ViewBinding implements Unbinder {
  private LanguagesDialog target;

  public LanguagesDialog_ViewBinding(LanguagesDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguagesDialog_ViewBinding(LanguagesDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    // divider1 is declared as a plain View, so this lookup needs no type check.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.languages_recycler_view = Utils.findRequiredViewAsType(source, R.id.languages_recycler_view, "field 'languages_recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguagesDialog target = this.target;
    // The target is cleared before the fields, making unbind a one-time operation; a second call
    // throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.btn_close = null;
    target.divider1 = null;
    target.languages_recycler_view = null;
  }
}
