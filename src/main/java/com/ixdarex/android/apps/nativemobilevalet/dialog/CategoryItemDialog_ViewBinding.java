/*
 * Copies view references from a dialog's inflated layout into the matching fields of a
 * CategoryItemDialog, and later clears them. The one-argument constructor takes the dialog
 * window's decor view as the root and passes it to the two-argument constructor. That constructor
 * looks up each id under the root and assigns the result. It must run after the dialog's content
 * view is set, because all lookups but one are required and fail when their view is absent. unbind
 * detaches the binding and nulls every field it set, and it can only succeed once.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareViewPager;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.rd.PageIndicatorView;

public class CategoryItemDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private CategoryItemDialog target;

  /**
   * Uses the window's decor view as the root, so the lookups cover the whole dialog content rather
   * than a single sub-view.
   */
  public CategoryItemDialog_ViewBinding(CategoryItemDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches the subtree of source by id; the quoted "field '...'" text only names the
   * field in the exception ButterKnife raises when a required view is missing or is not of the
   * requested class.
   */
  public CategoryItemDialog_ViewBinding(CategoryItemDialog target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.images_area = Utils.findRequiredViewAsType(source, R.id.images_area, "field 'images_area'", FrameLayout.class);
    // Kept as a plain View, like text_divider below, so only the view's presence is checked, not
    // its class.
    target.images_area_overlay = Utils.findRequiredView(source, R.id.images_area_overlay, "field 'images_area_overlay'");
    target.titles_container = Utils.findRequiredViewAsType(source, R.id.titles_container, "field 'titles_container'", LinearLayout.class);
    target.item_images_view_pager = Utils.findRequiredViewAsType(source, R.id.item_images_view_pager, "field 'item_images_view_pager'", SquareViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.text_divider = Utils.findRequiredView(source, R.id.text_divider, "field 'text_divider'");
    target.text_long = Utils.findRequiredViewAsType(source, R.id.text_long, "field 'text_long'", TextViewBody3.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextViewBody1.class);
    // The only optional lookup: if the layout has no related_items_view_pager, the field is left
    // null instead of failing, so code that uses it must handle null.
    target.related_items_view_pager = Utils.findOptionalViewAsType(source, R.id.related_items_view_pager, "field 'related_items_view_pager'", ViewPager.class);
    target.area_attributes = Utils.findRequiredViewAsType(source, R.id.area_attributes, "field 'area_attributes'", LinearLayout.class);
    target.recyclerViewModifiers = Utils.findRequiredViewAsType(source, R.id.recyclerViewModifiers, "field 'recyclerViewModifiers'", RecyclerView.class);
    target.areaInfoButtons = Utils.findRequiredViewAsType(source, R.id.areaInfoButtons, "field 'areaInfoButtons'", LinearLayout.class);
    target.areaQuantityButtons = Utils.findRequiredViewAsType(source, R.id.areaQuantityButtons, "field 'areaQuantityButtons'", LinearLayout.class);
    target.quantityButtons = Utils.findRequiredViewAsType(source, R.id.quantityButtons, "field 'quantityButtons'", RelativeLayout.class);
    target.titleHowMany = Utils.findRequiredViewAsType(source, R.id.titleHowMany, "field 'titleHowMany'", TextViewHeader3.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextViewHeader3.class);
    target.btnMinus = Utils.findRequiredViewAsType(source, R.id.btnMinus, "field 'btnMinus'", RoundButtonHeader5.class);
    target.btnPlus = Utils.findRequiredViewAsType(source, R.id.btnPlus, "field 'btnPlus'", RoundButtonHeader5.class);
    target.areaButtons = Utils.findRequiredViewAsType(source, R.id.areaButtons, "field 'areaButtons'", LinearLayout.class);
    target.areaComments = Utils.findRequiredViewAsType(source, R.id.areaComments, "field 'areaComments'", LinearLayout.class);
    target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextViewHeader2.class);
    target.et_comments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'et_comments'", EditTextBody3.class);
    // This id is taken from the R class in the elpmpm package rather than the app's own R, so the
    // layout must contain a view under that resource id.
    target.tv_count = Utils.findRequiredViewAsType(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count, "field 'tv_count'", TextViewBaselineBody1.class);
    target.areaRelatedItems = Utils.findRequiredViewAsType(source, R.id.areaRelatedItems, "field 'areaRelatedItems'", LinearLayout.class);
    target.tv_related_items = Utils.findRequiredViewAsType(source, R.id.tv_related_items, "field 'tv_related_items'", TextViewHeader2.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first means a second call finds null and throws
    // instead of clearing the fields again.
    CategoryItemDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, including the optional pager even when it was
    // never found, so the dialog keeps no references to the layout's views after unbinding.
    target.top_layout = null;
    target.appbar = null;
    target.collapsing_toolbar = null;
    target.toolbar = null;
    target.images_area = null;
    target.images_area_overlay = null;
    target.titles_container = null;
    target.item_images_view_pager = null;
    target.pageIndicatorView = null;
    target.nestedScrollView = null;
    target.text_divider = null;
    target.text_long = null;
    target.error = null;
    target.related_items_view_pager = null;
    target.area_attributes = null;
    target.recyclerViewModifiers = null;
    target.areaInfoButtons = null;
    target.areaQuantityButtons = null;
    target.quantityButtons = null;
    target.titleHowMany = null;
    target.count = null;
    target.btnMinus = null;
    target.btnPlus = null;
    target.areaButtons = null;
    target.areaComments = null;
    target.tv_comments = null;
    target.et_comments = null;
    target.tv_count = null;
    target.areaRelatedItems = null;
    target.tv_related_items = null;
  }
}
