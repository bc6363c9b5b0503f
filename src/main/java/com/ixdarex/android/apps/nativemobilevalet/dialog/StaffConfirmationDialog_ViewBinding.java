/*
 * Binds the views of StaffConfirmationDialog's layout into the dialog's fields and releases them
 * again. The constructors look up each view by id under a root view, and assign it to the field of
 * the same name with the stated widget class. unbind() runs once per binding and clears every
 * field it set. A constructor must have run before unbind(), and a second unbind() call is an
 * error.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class StaffConfirmationDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog from construction until unbind(). A null value marks the bindings as already
   * cleared.
   */
  private StaffConfirmationDialog target;

  public StaffConfirmationDialog_ViewBinding(StaffConfirmationDialog target) {
    // Uses the window's decor view as the search root, so lookups cover the dialog's whole view
    // hierarchy, title bar and button areas included.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is missing under source or the view is not
   * of the given class. The quoted string names the field in that error. A layout edit that drops
   * or retypes one of these views therefore fails here, at bind time.
   */
  public StaffConfirmationDialog_ViewBinding(StaffConfirmationDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    // The dividers are only needed as plain Views, so they are bound without a cast.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextViewHeader10.class);
    target.area_buttons = Utils.findRequiredViewAsType(source, R.id.area_buttons, "field 'area_buttons'", LinearLayout.class);
    target.covers_title = Utils.findRequiredViewAsType(source, R.id.covers_title, "field 'covers_title'", TextViewHeader3.class);
    target.covers = Utils.findRequiredViewAsType(source, R.id.covers, "field 'covers'", TextViewHeader1.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", RoundButtonHeader5.class);
    target.btn_plus = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'btn_plus'", RoundButtonHeader5.class);
    target.pin_area = Utils.findRequiredViewAsType(source, R.id.pin_area, "field 'pin_area'", LinearLayout.class);
    target.pin_image = Utils.findRequiredViewAsType(source, R.id.pin_image, "field 'pin_image'", TextView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", TextViewBody3.class);
    // The ten digit keys, clear and delete are bound as text views, not buttons, so taps reach
    // them through ordinary view click handling.
    target.btn_0 = Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'btn_0'", TextViewHeader3.class);
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", TextViewHeader3.class);
    target.btn_2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn_2'", TextViewHeader3.class);
    target.btn_3 = Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btn_3'", TextViewHeader3.class);
    target.btn_4 = Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btn_4'", TextViewHeader3.class);
    target.btn_5 = Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btn_5'", TextViewHeader3.class);
    target.btn_6 = Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btn_6'", TextViewHeader3.class);
    target.btn_7 = Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btn_7'", TextViewHeader3.class);
    target.btn_8 = Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btn_8'", TextViewHeader3.class);
    target.btn_9 = Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btn_9'", TextViewHeader3.class);
    target.btn_clear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btn_clear'", TextViewHeader3.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", TextViewHeader3.class);
    // The send key uses a different text style class from the keypad, and its layout element must
    // match that class.
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", TextViewHeader1.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first so the field can be nulled before the dialog's own fields
    // are cleared.
    StaffConfirmationDialog target = this.target;
    // Guards against double unbinding. Without it a second call would fail with a null dereference
    // on target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views after teardown. Any later
    // access to these fields sees null.
    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.btn_close = null;
    target.divider1 = null;
    target.divider2 = null;
    target.message = null;
    target.area_buttons = null;
    target.covers_title = null;
    target.covers = null;
    target.btn_minus = null;
    target.btn_plus = null;
    target.pin_area = null;
    target.pin_image = null;
    target.pin = null;
    target.btn_0 = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.btn_3 = null;
    target.btn_4 = null;
    target.btn_5 = null;
    target.btn_6 = null;
    target.btn_7 = null;
    target.btn_8 = null;
    target.btn_9 = null;
    target.btn_clear = null;
    target.btn_delete = null;
    target.btn_send = null;
  }
}
