/*
 * Assigns OrderHistoryActivity's view fields from a view hierarchy and clears them again on
 * unbind, adding these fields to what BaseActivity_ViewBinding handles.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class OrderHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {

  private OrderHistoryActivity target;

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
    // Binds against the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // The app bar is required and fails if absent; the three containers are optional and become
    // null when the layout lacks them.
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.content_container = Utils.findOptionalViewAsType(source, R.id.content_container, "field 'content_container'", FrameLayout.class);
    target.level1_container = Utils.findOptionalViewAsType(source, R.id.level1_container, "field 'level1_container'", FrameLayout.class);
    target.level2_container = Utils.findOptionalViewAsType(source, R.id.level2_container, "field 'level2_container'", FrameLayout.class);
    // The divider comes from another R class and is looked up without a check, so it can be null.
    target.divider = source.findViewById(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider);
  }

  @Override
  public void unbind() {
    OrderHistoryActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_bar_layout = null;
    target.content_container = null;
    target.level1_container = null;
    target.level2_container = null;
    target.divider = null;

    // Base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
