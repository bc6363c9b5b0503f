/*
 * Binds each view field of MessagesListFragment to the view with the matching id in the inflated
 * layout, checking the type where one is declared. unbind sets every field back to null. Each
 * lookup fails fast if the id is missing from the layout.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class MessagesListFragment_ViewBinding implements Unbinder {
  private MessagesListFragment target;

  /**
   * findRequiredView and findRequiredViewAsType throw if the id is absent or the view has the
   * wrong class. The quoted field name identifies the field in that error. divider has a plain
   * View type, so it needs no type check.
   */
  public MessagesListFragment_ViewBinding(MessagesListFragment target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader3.class);
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", StateRetainRecyclerView.class);
    target.reply_area = Utils.findRequiredViewAsType(source, R.id.reply_area, "field 'reply_area'", FrameLayout.class);
    target.et_new_message = Utils.findRequiredViewAsType(source, R.id.et_new_message, "field 'et_new_message'", EditTextBody3.class);
    target.tv_count = Utils.findRequiredViewAsType(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count, "field 'tv_count'", TextViewBaselineBody1.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", TextViewBaselineBody1.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextViewBody1.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  /**
   * Clearing is single-use: a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MessagesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so later calls see the
    // bindings as already gone.
    this.target = null;

    target.top_layout = null;
    target.title = null;
    target.divider = null;
    target.swipe_container = null;
    target.recyclerView = null;
    target.reply_area = null;
    target.et_new_message = null;
    target.tv_count = null;
    target.btn_send = null;
    target.error = null;
    target.progressBar = null;
  }
}
