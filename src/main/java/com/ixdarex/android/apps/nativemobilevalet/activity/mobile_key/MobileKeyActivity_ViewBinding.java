/*
 * Wires the view fields of MobileKeyActivity to views found by id in a layout, and clears them
 * again. The constructor calls the base binding first, then looks up each view under a root view
 * and stores it in a same-named field on the activity. The views fall into five blocks, each a
 * container followed by its children: initialization, request a key, enable bluetooth, refresh
 * keys and lock scanning. unbind() reverses this by setting each field to null before handing off
 * to the base binding, and it works only once per instance.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody2;

/**
 * Extends the base activity binding so that fields declared in the base activity are bound and
 * cleared by the superclass, while this class handles only the mobile key screen fields.
 */
public class MobileKeyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind(); a null value marks the bindings as already cleared.
   */
  private MobileKeyActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; the content view must already be set, or the required lookups below fail.
   */
  public MobileKeyActivity_ViewBinding(MobileKeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileKeyActivity_ViewBinding(MobileKeyActivity target, View source) {
    // The base bindings run first, so base fields are filled before any field of this class is
    // assigned.
    super(target, source);

    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // absent under source or the view is not of the given class, so layout ids and field types
    // must stay in step with these calls.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);
    target.content_container = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'content_container'", FrameLayout.class);
    // Initialization block: a container with its title, subtitle and a progress image.
    target.content_initialization = Utils.findRequiredViewAsType(source, R.id.content_initialization, "field 'content_initialization'", LinearLayout.class);
    target.initialization_title = Utils.findRequiredViewAsType(source, R.id.initialization_title, "field 'initialization_title'", TextViewHeader1.class);
    target.initialization_subtitle = Utils.findRequiredViewAsType(source, R.id.initialization_subtitle, "field 'initialization_subtitle'", TextViewHeader3.class);
    target.initialization_progress = Utils.findRequiredViewAsType(source, R.id.initialization_progress, "field 'initialization_progress'", ImageView.class);
    // Request-a-key block: room and guest labels, a divider, the instructional texts, the
    // activation value input, an error label and the submit button.
    target.content_request_a_key = Utils.findRequiredViewAsType(source, R.id.content_request_a_key, "field 'content_request_a_key'", RelativeLayout.class);
    target.request_a_key_room = Utils.findRequiredViewAsType(source, R.id.request_a_key_room, "field 'request_a_key_room'", TextViewHeader1.class);
    target.request_a_key_guest = Utils.findRequiredViewAsType(source, R.id.request_a_key_guest, "field 'request_a_key_guest'", TextViewSmallBody2.class);
    // The divider's id is resolved from a different R class than every other id in this binding,
    // and it is bound as a plain View with no cast.
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
    target.request_a_key_title = Utils.findRequiredViewAsType(source, R.id.request_a_key_title, "field 'request_a_key_title'", TextViewHeader3.class);
    target.request_a_key_subtitle = Utils.findRequiredViewAsType(source, R.id.request_a_key_subtitle, "field 'request_a_key_subtitle'", TextViewHeader1.class);
    target.request_a_key_required_title = Utils.findRequiredViewAsType(source, R.id.request_a_key_required_title, "field 'request_a_key_required_title'", TextViewHeader1.class);
    target.request_a_key_required = Utils.findRequiredViewAsType(source, R.id.request_a_key_required, "field 'request_a_key_required'", TextViewSmallBody1.class);
    target.et_request_a_key_value = Utils.findRequiredViewAsType(source, R.id.et_request_a_key_value, "field 'et_request_a_key_value'", EditTextBody3.class);
    target.request_a_key_error = Utils.findRequiredViewAsType(source, R.id.request_a_key_error, "field 'request_a_key_error'", TextViewHeader1.class);
    target.request_a_key_button = Utils.findRequiredViewAsType(source, R.id.request_a_key_button, "field 'request_a_key_button'", TextViewHeader3.class);
    // Enable-bluetooth block, laid out like the request-a-key block with its own divider, image
    // and button.
    target.content_enable_bluetooth = Utils.findRequiredViewAsType(source, R.id.content_enable_bluetooth, "field 'content_enable_bluetooth'", RelativeLayout.class);
    target.enable_bluetooth_room = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_room, "field 'enable_bluetooth_room'", TextViewHeader1.class);
    target.enable_bluetooth_guest = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_guest, "field 'enable_bluetooth_guest'", TextViewSmallBody2.class);
    // A plain View lookup, so only presence is checked, not the class.
    target.enable_bluetooth_divider = Utils.findRequiredView(source, R.id.enable_bluetooth_divider, "field 'enable_bluetooth_divider'");
    target.enable_bluetooth_title = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_title, "field 'enable_bluetooth_title'", TextViewHeader3.class);
    target.enable_bluetooth_subtitle = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_subtitle, "field 'enable_bluetooth_subtitle'", TextViewHeader1.class);
    target.enable_bluetooth_image = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_image, "field 'enable_bluetooth_image'", ImageView.class);
    target.enable_bluetooth_button = Utils.findRequiredViewAsType(source, R.id.enable_bluetooth_button, "field 'enable_bluetooth_button'", TextViewHeader3.class);
    // Refresh-keys block, shaped like the initialization block: a title, subtitle and progress
    // image.
    target.content_refresh_keys = Utils.findRequiredViewAsType(source, R.id.content_refresh_keys, "field 'content_refresh_keys'", LinearLayout.class);
    target.refresh_keys_title = Utils.findRequiredViewAsType(source, R.id.refresh_keys_title, "field 'refresh_keys_title'", TextViewHeader1.class);
    target.refresh_keys_subtitle = Utils.findRequiredViewAsType(source, R.id.refresh_keys_subtitle, "field 'refresh_keys_subtitle'", TextViewHeader3.class);
    target.refresh_keys_progress = Utils.findRequiredViewAsType(source, R.id.refresh_keys_progress, "field 'refresh_keys_progress'", ImageView.class);
    // Lock-scanning block, with its own divider lookup that is also unchecked by class.
    target.content_lock_scanning = Utils.findRequiredViewAsType(source, R.id.content_lock_scanning, "field 'content_lock_scanning'", RelativeLayout.class);
    target.lock_scanning_room = Utils.findRequiredViewAsType(source, R.id.lock_scanning_room, "field 'lock_scanning_room'", TextViewHeader1.class);
    target.lock_scanning_guest = Utils.findRequiredViewAsType(source, R.id.lock_scanning_guest, "field 'lock_scanning_guest'", TextViewSmallBody2.class);
    target.lock_scanning_divider = Utils.findRequiredView(source, R.id.lock_scanning_divider, "field 'lock_scanning_divider'");
    target.lock_scanning_title = Utils.findRequiredViewAsType(source, R.id.lock_scanning_title, "field 'lock_scanning_title'", TextViewHeader3.class);
    target.lock_scanning_subtitle = Utils.findRequiredViewAsType(source, R.id.lock_scanning_subtitle, "field 'lock_scanning_subtitle'", TextViewHeader1.class);
    target.lock_scanning_image = Utils.findRequiredViewAsType(source, R.id.lock_scanning_image, "field 'lock_scanning_image'", ImageView.class);
    // done_button and success sit outside the five blocks and are bound last.
    target.done_button = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'done_button'", TextViewHeader3.class);
    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", TextViewHeader3.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first so the activity can still be reached after the field is
    // nulled below.
    MobileKeyActivity target = this.target;
    // A second call to unbind() on the same binding throws here rather than silently clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its hold on the activity even if a later
    // step fails.
    this.target = null;

    // Each view field bound in the constructor is set to null, so the activity stops holding
    // references to the views; any field added to the constructor needs a matching line here.
    target.top_layout = null;
    target.content_container = null;
    target.content_initialization = null;
    target.initialization_title = null;
    target.initialization_subtitle = null;
    target.initialization_progress = null;
    target.content_request_a_key = null;
    target.request_a_key_room = null;
    target.request_a_key_guest = null;
    target.divider = null;
    target.request_a_key_title = null;
    target.request_a_key_subtitle = null;
    target.request_a_key_required_title = null;
    target.request_a_key_required = null;
    target.et_request_a_key_value = null;
    target.request_a_key_error = null;
    target.request_a_key_button = null;
    target.content_enable_bluetooth = null;
    target.enable_bluetooth_room = null;
    target.enable_bluetooth_guest = null;
    target.enable_bluetooth_divider = null;
    target.enable_bluetooth_title = null;
    target.enable_bluetooth_subtitle = null;
    target.enable_bluetooth_image = null;
    target.enable_bluetooth_button = null;
    target.content_refresh_keys = null;
    target.refresh_keys_title = null;
    target.refresh_keys_subtitle = null;
    target.refresh_keys_progress = null;
    target.content_lock_scanning = null;
    target.lock_scanning_room = null;
    target.lock_scanning_guest = null;
    target.lock_scanning_divider = null;
    target.lock_scanning_title = null;
    target.lock_scanning_subtitle = null;
    target.lock_scanning_image = null;
    target.done_button = null;
    target.success = null;

    // The base unbind runs last, mirroring the constructor order: this class clears its own fields
    // first, then the base binding clears its fields.
    super.unbind();
  }
}
