/*
 * Binds CallingOptionsFragment's annotated view fields to the views of an inflated layout and
 * clears them again. The constructor, reached through ButterKnife.bind in onCreateView, fills
 * every field from the layout, and unbind nulls them and may run only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class CallingOptionsFragment_ViewBinding implements Unbinder {
  private CallingOptionsFragment target;

  /**
   * Each lookup throws if the id is missing from source or, for the typed lookups, belongs to a
   * view of another class; the quoted text names the field in that error. Must run on the UI
   * thread.
   */
  @UiThread
  public CallingOptionsFragment_ViewBinding(CallingOptionsFragment target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_top_title = Utils.findRequiredViewAsType(source, R.id.area_top_title, "field 'area_top_title'", RelativeLayout.class);
    target.health_icon = Utils.findRequiredViewAsType(source, R.id.health_icon, "field 'health_icon'", RoundTextViewHeader3.class);
    target.calling_options_title = Utils.findRequiredViewAsType(source, R.id.calling_options_title, "field 'calling_options_title'", TextViewHeader1.class);
    target.area_room_to_room = Utils.findRequiredViewAsType(source, R.id.area_room_to_room, "field 'area_room_to_room'", RelativeLayout.class);
    target.title_room_to_room = Utils.findRequiredViewAsType(source, R.id.title_room_to_room, "field 'title_room_to_room'", TextViewHeader1.class);
    target.arrow_room_to_room = Utils.findRequiredViewAsType(source, R.id.arrow_room_to_room, "field 'arrow_room_to_room'", ImageView.class);
    target.title_speed_dial = Utils.findRequiredViewAsType(source, R.id.title_speed_dial, "field 'title_speed_dial'", TextViewHeader1.class);
    target.recyclerViewExtensions = Utils.findRequiredViewAsType(source, R.id.recyclerViewExtensions, "field 'recyclerViewExtensions'", RecyclerView.class);
    target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException; nulling each field
   * drops the fragment's references to the view tree. Subclasses that override this must call
   * through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CallingOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.area_top_title = null;
    target.health_icon = null;
    target.calling_options_title = null;
    target.area_room_to_room = null;
    target.title_room_to_room = null;
    target.arrow_room_to_room = null;
    target.title_speed_dial = null;
    target.recyclerViewExtensions = null;
    target.divider0 = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider3 = null;
  }
}
