/*
 * Binds MessageCentreActivity's view fields after the base class binding has bound the fields of
 * BaseActivity, and clears them in reverse order on unbind. Only the app bar is required. The
 * three containers are optional lookups that leave their fields null when the layout lacks them,
 * and the divider is found with a plain findViewById.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class MessageCentreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageCentreActivity target;

  public MessageCentreActivity_ViewBinding(MessageCentreActivity target) {
    // With no root given, the window's decor view is used, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCentreActivity_ViewBinding(MessageCentreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // Optional lookups still check the type when the view exists, but return null instead of
    // throwing when it does not.
    target.content_container = Utils.findOptionalViewAsType(source, R.id.content_container, "field 'content_container'", FrameLayout.class);
    target.level1_container = Utils.findOptionalViewAsType(source, R.id.level1_container, "field 'level1_container'", FrameLayout.class);
    target.level2_container = Utils.findOptionalViewAsType(source, R.id.level2_container, "field 'level2_container'", FrameLayout.class);
    target.divider = source.findViewById(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider);
  }

  @Override
  public void unbind() {
    MessageCentreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Calling unbind a second time throws, because the target has already been set to null here.
    this.target = null;

    target.app_bar_layout = null;
    target.content_container = null;
    target.level1_container = null;
    target.level2_container = null;
    target.divider = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
