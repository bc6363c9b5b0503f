/*
 * Connects each @BindView field of SignInDialog to its view by id. It searches the dialog window's
 * decor view unless another root view is given, and unbind clears the fields again. Each lookup
 * requires the view to exist with the declared type, so a layout that lacks one of these ids fails
 * at bind time instead of leaving a null field. The binding keeps a reference to the dialog until
 * unbind, which may run once.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

public class SignInDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null to mark the bindings as cleared.
   */
  private SignInDialog target;

  /**
   * Uses the decor view as the root, so the dialog's content view must already be set when this
   * runs.
   */
  public SignInDialog_ViewBinding(SignInDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description string names the field in the error raised when a lookup fails.
   */
  public SignInDialog_ViewBinding(SignInDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ScrollView.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    // divider1 is declared as a plain View, so no type check is made.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.name_required = Utils.findRequiredViewAsType(source, R.id.name_required, "field 'name_required'", TextViewSmallBody1.class);
    target.room_required = Utils.findRequiredViewAsType(source, R.id.room_required, "field 'room_required'", TextViewSmallBody1.class);
    target.name_input_layout = Utils.findRequiredViewAsType(source, R.id.name_input_layout, "field 'name_input_layout'", TextInputLayout.class);
    target.room_input_layout = Utils.findRequiredViewAsType(source, R.id.room_input_layout, "field 'room_input_layout'", TextInputLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.room = Utils.findRequiredViewAsType(source, R.id.room, "field 'room'", EditText.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextViewBody1.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.sign_in_button = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'sign_in_button'", TextViewHeader10.class);
    target.non_verified_guests_button = Utils.findRequiredViewAsType(source, R.id.non_verified_guests_button, "field 'non_verified_guests_button'", TextViewHeader10.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it first makes a second call throw instead of
    // quietly clearing the fields again.
    SignInDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the dialog's references to its view tree. The dialog's methods
    // that use these fields must not run after this.
    target.top_layout = null;
    target.area_title = null;
    target.title = null;
    target.btn_close = null;
    target.divider1 = null;
    target.name_required = null;
    target.room_required = null;
    target.name_input_layout = null;
    target.room_input_layout = null;
    target.name = null;
    target.room = null;
    target.error = null;
    target.progressBar = null;
    target.sign_in_button = null;
    target.non_verified_guests_button = null;
  }
}
