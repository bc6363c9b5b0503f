/*
 * Binds the title view of a category row into MenuItemHolder and clears it on unbind; a second
 * unbind throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;

public class ScrollViewCategoriesAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private ScrollViewCategoriesAdapter.MenuItemHolder target;

  public ScrollViewCategoriesAdapter$MenuItemHolder_ViewBinding(ScrollViewCategoriesAdapter.MenuItemHolder target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks the title id or that view is not a TextViewBody5.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBody5.class);
  }

  @Override
  public void unbind() {
    ScrollViewCategoriesAdapter.MenuItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
