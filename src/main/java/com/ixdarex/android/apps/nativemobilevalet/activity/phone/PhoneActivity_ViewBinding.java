/*
 * Fills PhoneActivity's view fields from a source view, by default the window's decor view, and
 * clears them again on unbind. app_bar_layout is required and binding fails if it is missing. The
 * containers are optional and the divider uses a plain findViewById, so those fields may end up
 * null. unbind can succeed only once: target is cleared on the first call, so a second call throws
 * IllegalStateException.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class PhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneActivity target;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
    // The base class binds its own fields first; unbind clears this class's fields before calling
    // the base unbind.
    super(target, source);

    this.target = target;

    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.content_container = Utils.findOptionalViewAsType(source, R.id.content_container, "field 'content_container'", FrameLayout.class);
    target.level1_container = Utils.findOptionalViewAsType(source, R.id.level1_container, "field 'level1_container'", FrameLayout.class);
    target.level2_container = Utils.findOptionalViewAsType(source, R.id.level2_container, "field 'level2_container'", FrameLayout.class);
    target.divider = source.findViewById(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider);
  }

  @Override
  public void unbind() {
    PhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_bar_layout = null;
    target.content_container = null;
    target.level1_container = null;
    target.level2_container = null;
    target.divider = null;

    super.unbind();
  }
}
