/*
 * Connects StandardSectionActivity's annotated view fields to views under a given root and later
 * disconnects them. The one-argument constructor uses the window's decor view as that root. The
 * two-argument constructor first lets the base binding fill the inherited fields, then looks up
 * each of this class's twelve views by id. unbind reverses this, clearing this class's fields
 * before the base binding clears its own.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.standardsection;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class StandardSectionActivity_ViewBinding extends BaseActivity_ViewBinding {

  /**
   * Non-null only while bound; unbind uses it as the guard against a second call.
   */
  private StandardSectionActivity target;

  public StandardSectionActivity_ViewBinding(StandardSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StandardSectionActivity_ViewBinding(StandardSectionActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws with the field name
    // in the message, instead of leaving the field null.
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.images_view_pager = Utils.findRequiredViewAsType(source, R.id.images_view_pager, "field 'images_view_pager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader3.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody3.class);
    target.area_menus = Utils.findRequiredViewAsType(source, R.id.area_menus, "field 'area_menus'", LinearLayout.class);
    target.horizontalScrollViewCategories = Utils.findRequiredViewAsType(source, R.id.horizontalScrollViewCategories, "field 'horizontalScrollViewCategories'", RecyclerView.class);
    target.horizontalScrollViewSubCategories = Utils.findRequiredViewAsType(source, R.id.horizontalScrollViewSubCategories, "field 'horizontalScrollViewSubCategories'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerViewItems = Utils.findRequiredViewAsType(source, R.id.recyclerViewItems, "field 'recyclerViewItems'", RecyclerView.class);
    // The dividers are plain Views, so no type check is applied.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
  }

  @Override
  public void unbind() {
    StandardSectionActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsing_toolbar = null;
    target.images_view_pager = null;
    target.title = null;
    target.subtitle = null;
    target.area_menus = null;
    target.horizontalScrollViewCategories = null;
    target.horizontalScrollViewSubCategories = null;
    target.nestedScrollView = null;
    target.recyclerViewItems = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider3 = null;

    // Called last, so the base fields are cleared after this class's own.
    super.unbind();
  }
}
