/*
 * Connects SplashActivity's two view fields to the views in its layout. The constructor looks up
 * each required view by ID and assigns it with the expected type, after the base binding has run.
 * unbind clears those fields and then the base bindings, and it may be called only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", FrameLayout.class);
    target.screen_content = Utils.findRequiredViewAsType(source, R.id.screen_content, "field 'screen_content'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.screen_content = null;

    super.unbind();
  }
}
