/*
 * Binds the home page activity's view fields to views looked up by id in a source view, on top of
 * the base activity bindings, and clears them again on unbind. The constructor lets the superclass
 * bind first and then fills this activity's three fields, while unbind clears these fields before
 * handing over to the superclass.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class HomePageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomePageActivity target;

  /**
   * Uses the window's decor view as the source, so every id is searched across the whole activity
   * window.
   */
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    super(target, source);

    this.target = target;

    // top_layout is looked up as optional and may stay null when the layout lacks that id, whereas
    // both background images are required lookups that fail binding when missing.
    target.top_layout = Utils.findOptionalViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);
    target.homepage_background_image1 = Utils.findRequiredViewAsType(source, R.id.homepage_background_image1, "field 'homepage_background_image1'", ImageView.class);
    target.homepage_background_image2 = Utils.findRequiredViewAsType(source, R.id.homepage_background_image2, "field 'homepage_background_image2'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.homepage_background_image1 = null;
    target.homepage_background_image2 = null;

    super.unbind();
  }
}
