/*
 * Wires the dialog's layout views into its package-visible fields and clears them again. The
 * one-argument constructor searches the dialog window's decor view, so it must run after
 * setContentView. Each lookup finds the view by id and casts it to the field's type, failing when
 * the view is absent, and the quoted field name is used in that failure message. unbind() nulls
 * every field and the stored target, so a second call throws IllegalStateException.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;

/**
 * Holds the dialog only until unbind; a null target marks the binding as cleared.
 */
public class DeliveryTimeDialog_ViewBinding implements Unbinder {
  private DeliveryTimeDialog target;

  public DeliveryTimeDialog_ViewBinding(DeliveryTimeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryTimeDialog_ViewBinding(DeliveryTimeDialog target, View source) {
    this.target = target;

    // Direct assignment works because the dialog's bound fields have no access modifier and this
    // class shares their package; a private field could not be set this way.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.area_now = Utils.findRequiredViewAsType(source, R.id.area_now, "field 'area_now'", RelativeLayout.class);
    target.area_later = Utils.findRequiredViewAsType(source, R.id.area_later, "field 'area_later'", RelativeLayout.class);
    target.area_delivery_times = Utils.findRequiredViewAsType(source, R.id.area_delivery_times, "field 'area_delivery_times'", LinearLayout.class);
    target.wheelLeft = Utils.findRequiredViewAsType(source, R.id.main_wheel_left, "field 'wheelLeft'", WheelPicker.class);
    target.wheelRight = Utils.findRequiredViewAsType(source, R.id.main_wheel_right, "field 'wheelRight'", WheelPicker.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.title_now = Utils.findRequiredViewAsType(source, R.id.title_now, "field 'title_now'", TextViewBaselineBody3.class);
    target.lead_time = Utils.findRequiredViewAsType(source, R.id.lead_time, "field 'lead_time'", TextViewSmallBody3.class);
    target.title_later = Utils.findRequiredViewAsType(source, R.id.title_later, "field 'title_later'", TextViewBaselineBody3.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.btn_now = Utils.findRequiredViewAsType(source, R.id.btn_now, "field 'btn_now'", ImageView.class);
    target.btn_later = Utils.findRequiredViewAsType(source, R.id.btn_later, "field 'btn_later'", ImageView.class);
    // divider1 is declared as a plain View, so the lookup needs no cast.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.btn_set = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btn_set'", TextViewHeader10.class);
  }

  @Override
  public void unbind() {
    DeliveryTimeDialog target = this.target;
    // Checking and clearing the target first lets unbind succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.area_now = null;
    target.area_later = null;
    target.area_delivery_times = null;
    target.wheelLeft = null;
    target.wheelRight = null;
    target.title = null;
    target.title_now = null;
    target.lead_time = null;
    target.title_later = null;
    target.btn_close = null;
    target.btn_now = null;
    target.btn_later = null;
    target.divider1 = null;
    target.btn_set = null;
  }
}
