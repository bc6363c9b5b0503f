/*
 * Connects the list fragment's ten view fields to views in its inflated layout by id, and clears
 * them again. The constructor assigns every field and throws if a required view is missing or has
 * the wrong type. unbind can run only once per binding, and it nulls the same fields so the
 * fragment stops referring to the destroyed views.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class MessageCentresFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessageCentresFragment target;

  public MessageCentresFragment_ViewBinding(MessageCentresFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has a
    // different class.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader3.class);
    // divider is a plain View, so it is looked up without a type check.
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
    target.no_data_area = Utils.findRequiredViewAsType(source, R.id.no_data_area, "field 'no_data_area'", LinearLayout.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", StateRetainRecyclerView.class);
    target.image_no_messages = Utils.findRequiredViewAsType(source, R.id.image_no_messages, "field 'image_no_messages'", ImageView.class);
    target.title_no_messages = Utils.findRequiredViewAsType(source, R.id.title_no_messages, "field 'title_no_messages'", TextViewHeader3.class);
    target.subtitle_no_messages = Utils.findRequiredViewAsType(source, R.id.subtitle_no_messages, "field 'subtitle_no_messages'", TextViewHeader6.class);
    target.btn_new_conversation = Utils.findRequiredViewAsType(source, R.id.btn_new_conversation, "field 'btn_new_conversation'", TextViewBaselineBody1.class);
  }

  @Override
  public void unbind() {
    MessageCentresFragment target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared in the same order as it was bound in the constructor.
    target.top_layout = null;
    target.title = null;
    target.divider = null;
    target.no_data_area = null;
    target.swipe_container = null;
    target.recyclerView = null;
    target.image_no_messages = null;
    target.title_no_messages = null;
    target.subtitle_no_messages = null;
    target.btn_new_conversation = null;
  }
}
