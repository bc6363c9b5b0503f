/*
 * Binds WelcomeActivity's four view fields by id, on top of the bindings its base class makes, and
 * clears them on unbind. Each lookup is required, so a layout without one of these ids, or with a
 * different view type under it, fails at bind time. unbind nulls this class's fields before
 * handing off to the base class.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;

public class WelcomeActivity_ViewBinding extends BaseActivity_ViewBinding
{
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target)
  {
    // The window's decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source)
  {
    super(target, source);

    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextViewBaselineBody1.class);
    target.btn_continue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btn_continue'", ButtonHeader1.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.scrollView = null;
    target.image = null;
    target.text = null;
    target.btn_continue = null;

    super.unbind();
  }
}
