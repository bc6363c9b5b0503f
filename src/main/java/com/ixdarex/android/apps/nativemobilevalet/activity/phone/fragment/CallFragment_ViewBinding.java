/*
 * Connects a CallFragment to the views of its call screen through Butter Knife. The constructor
 * looks up each view by resource ID inside the given root view and stores it in the matching
 * fragment field, covering the incoming-call banner, the in-call controls and the keypad panel.
 * The instance keeps the fragment until unbind, which releases it and sets each of those fields
 * back to null. Build it only once the layout holding all these IDs exists, and call unbind at
 * most once per instance.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;

public class CallFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment later; null means the binding has already been
   * released.
   */
  private CallFragment target;

  /**
   * Source must be the inflated root that contains every listed ID, because only that view is
   * searched; the fragment's fields are overwritten in place.
   */
  public CallFragment_ViewBinding(CallFragment target, View source) {
    this.target = target;

    // Butter Knife's lookup throws IllegalStateException when the ID is absent or the view is not
    // of the requested class, and the quoted field text goes into that message. A layout missing
    // any of these views therefore fails here instead of leaving a null field.
    target.incoming_call_top_layout = Utils.findRequiredViewAsType(source, R.id.incoming_call_top_layout, "field 'incoming_call_top_layout'", LinearLayout.class);
    target.incoming_call_title = Utils.findRequiredViewAsType(source, R.id.incoming_call_title, "field 'incoming_call_title'", TextViewBody3.class);
    target.incoming_call_number = Utils.findRequiredViewAsType(source, R.id.incoming_call_number, "field 'incoming_call_number'", TextViewHeader13.class);
    target.decline_button = Utils.findRequiredViewAsType(source, R.id.decline_button, "field 'decline_button'", TextViewHeader1.class);
    target.accept_button = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'accept_button'", TextViewHeader1.class);
    target.call_top_layout = Utils.findRequiredViewAsType(source, R.id.call_top_layout, "field 'call_top_layout'", RelativeLayout.class);
    target.area_titles = Utils.findRequiredViewAsType(source, R.id.area_titles, "field 'area_titles'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader13.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextViewBody3.class);
    target.dialer_container_buttons = Utils.findRequiredViewAsType(source, R.id.dialer_container_buttons, "field 'dialer_container_buttons'", LinearLayout.class);
    target.toggle_mute = Utils.findRequiredViewAsType(source, R.id.toggle_mute, "field 'toggle_mute'", ImageButton.class);
    target.toggle_keypad = Utils.findRequiredViewAsType(source, R.id.toggle_keypad, "field 'toggle_keypad'", ImageButton.class);
    target.toggle_speaker = Utils.findRequiredViewAsType(source, R.id.toggle_speaker, "field 'toggle_speaker'", ImageButton.class);
    target.hangup_button = Utils.findRequiredViewAsType(source, R.id.hangup_button, "field 'hangup_button'", TextViewHeader10.class);
    target.toggle_mute_title = Utils.findRequiredViewAsType(source, R.id.toggle_mute_title, "field 'toggle_mute_title'", TextViewHeader1.class);
    target.toggle_keypad_title = Utils.findRequiredViewAsType(source, R.id.toggle_keypad_title, "field 'toggle_keypad_title'", TextViewHeader1.class);
    target.toggle_speaker_title = Utils.findRequiredViewAsType(source, R.id.toggle_speaker_title, "field 'toggle_speaker_title'", TextViewHeader1.class);
    target.keypad_layout = Utils.findRequiredViewAsType(source, R.id.keypad_layout, "field 'keypad_layout'", RelativeLayout.class);
    target.keypad_title = Utils.findRequiredViewAsType(source, R.id.keypad_title, "field 'keypad_title'", TextViewHeader13.class);
    target.keypad_timer = Utils.findRequiredViewAsType(source, R.id.keypad_timer, "field 'keypad_timer'", TextViewBody3.class);
    target.keypad_hide = Utils.findRequiredViewAsType(source, R.id.keypad_hide, "field 'keypad_hide'", TextViewHeader1.class);
    target.keypad_container = Utils.findRequiredViewAsType(source, R.id.keypad_container, "field 'keypad_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the method drop its own reference and still null the
    // fragment's fields.
    CallFragment target = this.target;
    // A second call finds null here and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field set in the constructor is cleared here, so the fragment no longer holds the
    // old view hierarchy; code reading these fields afterwards sees null.
    target.incoming_call_top_layout = null;
    target.incoming_call_title = null;
    target.incoming_call_number = null;
    target.decline_button = null;
    target.accept_button = null;
    target.call_top_layout = null;
    target.area_titles = null;
    target.title = null;
    target.timer = null;
    target.dialer_container_buttons = null;
    target.toggle_mute = null;
    target.toggle_keypad = null;
    target.toggle_speaker = null;
    target.hangup_button = null;
    target.toggle_mute_title = null;
    target.toggle_keypad_title = null;
    target.toggle_speaker_title = null;
    target.keypad_layout = null;
    target.keypad_title = null;
    target.keypad_timer = null;
    target.keypad_hide = null;
    target.keypad_container = null;
  }
}
