/*
 * Connects each view field of DeliveryLocationDialog to the view with the matching id in its
 * window, and clears those fields again on unbind. The constructors look up every field at once,
 * so a missing id or a view of the wrong class fails right away during construction and not later
 * when the view is used.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class DeliveryLocationDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks that the bindings were
   * already released.
   */
  private DeliveryLocationDialog target;

  /**
   * Searches from the dialog window's decor view, so the dialog's content view must be set before
   * this runs.
   */
  public DeliveryLocationDialog_ViewBinding(DeliveryLocationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup names its field in the failure message, which is how a layout missing an id or
   * holding the wrong view type is reported.
   */
  public DeliveryLocationDialog_ViewBinding(DeliveryLocationDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.area_my_room = Utils.findRequiredViewAsType(source, R.id.area_my_room, "field 'area_my_room'", RelativeLayout.class);
    target.area_pick_up = Utils.findRequiredViewAsType(source, R.id.area_pick_up, "field 'area_pick_up'", RelativeLayout.class);
    target.area_deliver_to = Utils.findRequiredViewAsType(source, R.id.area_deliver_to, "field 'area_deliver_to'", RelativeLayout.class);
    target.area_delivery_locations = Utils.findRequiredViewAsType(source, R.id.area_delivery_locations, "field 'area_delivery_locations'", LinearLayout.class);
    target.title_areas = Utils.findRequiredViewAsType(source, R.id.title_areas, "field 'title_areas'", TextViewBody2.class);
    target.title_locations = Utils.findRequiredViewAsType(source, R.id.title_locations, "field 'title_locations'", TextViewBody2.class);
    target.spinner_areas = Utils.findRequiredViewAsType(source, R.id.spinner_areas, "field 'spinner_areas'", Spinner.class);
    target.spinner_locations = Utils.findRequiredViewAsType(source, R.id.spinner_locations, "field 'spinner_locations'", Spinner.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.title_my_room = Utils.findRequiredViewAsType(source, R.id.title_my_room, "field 'title_my_room'", TextViewHeader2.class);
    target.title_pick_up = Utils.findRequiredViewAsType(source, R.id.title_pick_up, "field 'title_pick_up'", TextViewHeader2.class);
    target.title_deliver_to = Utils.findRequiredViewAsType(source, R.id.title_deliver_to, "field 'title_deliver_to'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.btn_my_room = Utils.findRequiredViewAsType(source, R.id.btn_my_room, "field 'btn_my_room'", ImageView.class);
    target.btn_pick_up = Utils.findRequiredViewAsType(source, R.id.btn_pick_up, "field 'btn_pick_up'", ImageView.class);
    target.btn_deliver_to = Utils.findRequiredViewAsType(source, R.id.btn_deliver_to, "field 'btn_deliver_to'", ImageView.class);
    // Dividers are declared as plain View, so they are found without a type check.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.btn_set = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btn_set'", TextViewHeader10.class);
  }

  /**
   * Releases the dialog's view references so the dialog no longer holds on to the layout.
   */
  @Override
  public void unbind() {
    DeliveryLocationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call is caught by the check
    // above and throws instead of running twice.
    this.target = null;

    target.top_layout = null;
    target.area_title = null;
    target.area_my_room = null;
    target.area_pick_up = null;
    target.area_deliver_to = null;
    target.area_delivery_locations = null;
    target.title_areas = null;
    target.title_locations = null;
    target.spinner_areas = null;
    target.spinner_locations = null;
    target.title = null;
    target.title_my_room = null;
    target.title_pick_up = null;
    target.title_deliver_to = null;
    target.btn_close = null;
    target.btn_my_room = null;
    target.btn_pick_up = null;
    target.btn_deliver_to = null;
    target.divider1 = null;
    target.divider2 = null;
    target.btn_set = null;
  }
}
