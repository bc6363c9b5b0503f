/*
 * Binds the seven view fields of an AlarmStopDialog to views found under a root view, then clears
 * them on unbind. A binding is built either from the dialog alone, using its window's decor view
 * as the root, or from an explicit root view, and each binding can be unbound only once.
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
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader15;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class AlarmStopDialog_ViewBinding implements Unbinder {
  private AlarmStopDialog target;

  public AlarmStopDialog_ViewBinding(AlarmStopDialog target) {
    // The lookup searches the decor view, so the dialog's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmStopDialog_ViewBinding(AlarmStopDialog target, View source) {
    this.target = target;

    // A required lookup throws an IllegalStateException if the id is absent or the view is not of
    // the given class, so a broken layout fails at bind time instead of on first use.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextViewHeader15.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.btn_stop = Utils.findRequiredViewAsType(source, R.id.btn_stop, "field 'btn_stop'", TextViewHeader10.class);
  }

  @Override
  public void unbind() {
    AlarmStopDialog target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.time = null;
    target.btn_close = null;
    target.divider1 = null;
    target.btn_stop = null;
  }
}
