/*
 * Copies the four child views of one language row into a HomePageLanguagesAdapter.MenuItemHolder
 * and clears them on unbind. All lookups happen in the constructor, so the fields are ready as
 * soon as the binding exists.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBody1;

public class HomePageLanguagesAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private HomePageLanguagesAdapter.MenuItemHolder target;

  /**
   * A missing id or a view of the wrong type fails at once with an exception naming the field.
   */
  public HomePageLanguagesAdapter$MenuItemHolder_ViewBinding(HomePageLanguagesAdapter.MenuItemHolder target,
      View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ButtonBody1.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePageLanguagesAdapter.MenuItemHolder target = this.target;
    // Unbinding twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.title = null;
    target.image = null;
    target.tick = null;
  }
}
