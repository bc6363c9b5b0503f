/*
 * Connects each @BindView field of NewMessageDialog to its view in the dialog's window, using the
 * same ids the annotations name. The one-argument constructor searches from the window's decor
 * view, so it has to run after setContentView has installed the layout. Each lookup checks both
 * presence and type and throws with a message naming the field if either fails, so a layout that
 * drops or retypes a view fails when the dialog is built. unbind nulls all fifteen fields and the
 * target.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

public class NewMessageDialog_ViewBinding implements Unbinder {
  private NewMessageDialog target;

  /**
   * The decor view is the root of everything installed by setContentView, so every bound view is
   * found beneath it.
   */
  public NewMessageDialog_ViewBinding(NewMessageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewMessageDialog_ViewBinding(NewMessageDialog target, View source) {
    this.target = target;

    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
    target.new_message_form = Utils.findRequiredViewAsType(source, R.id.new_message_form, "field 'new_message_form'", RelativeLayout.class);
    // The ids for title here and for tv_count further down come from different R classes than the
    // rest; the layout's views must carry exactly those ids for the lookups to succeed.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
    target.send_to_title = Utils.findRequiredViewAsType(source, R.id.send_to_title, "field 'send_to_title'", TextViewHeader3.class);
    target.send_to_required = Utils.findRequiredViewAsType(source, R.id.send_to_required, "field 'send_to_required'", TextViewSmallBody1.class);
    target.spinner_area = Utils.findRequiredViewAsType(source, R.id.spinner_area, "field 'spinner_area'", FrameLayout.class);
    target.spinner_outlets = Utils.findRequiredViewAsType(source, R.id.spinner_outlets, "field 'spinner_outlets'", Spinner.class);
    target.message_title = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'message_title'", TextViewHeader3.class);
    target.message_required = Utils.findRequiredViewAsType(source, R.id.message_required, "field 'message_required'", TextViewSmallBody1.class);
    target.et_new_message = Utils.findRequiredViewAsType(source, R.id.et_new_message, "field 'et_new_message'", EditTextBody3.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_count = Utils.findRequiredViewAsType(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count, "field 'tv_count'", TextViewBaselineBody1.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextViewBody1.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", TextViewBaselineBody1.class);
  }

  @Override
  public void unbind() {
    NewMessageDialog target = this.target;
    // The target is cleared before the fields, so unbind works once and a second call throws
    // instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area_title = null;
    target.new_message_form = null;
    target.title = null;
    target.btn_close = null;
    target.send_to_title = null;
    target.send_to_required = null;
    target.spinner_area = null;
    target.spinner_outlets = null;
    target.message_title = null;
    target.message_required = null;
    // After this, dialog methods that use these views, such as dismiss and attemptSend, cannot run
    // until the dialog is bound again.
    target.et_new_message = null;
    target.progressBar = null;
    target.tv_count = null;
    target.error = null;
    target.btn_send = null;
  }
}
