/*
 * Connects five view fields of a NewHomePageFragment to views found by id under a given root view,
 * and clears them again in unbind. The constructor uses ButterKnife's required lookup, which
 * throws if a view is missing or has a different type, so the fragment's layout must contain every
 * id used here.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class NewHomePageFragment_ViewBinding implements Unbinder {
  /**
   * The target is kept only so that unbind can null its fields; setting it to null afterwards
   * marks this binding as cleared.
   */
  private NewHomePageFragment target;

  public NewHomePageFragment_ViewBinding(NewHomePageFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerViewShortcuts = Utils.findRequiredViewAsType(source, R.id.recyclerViewShortcuts, "field 'recyclerViewShortcuts'", RecyclerView.class);
    target.layoutWidgetContainer = Utils.findRequiredViewAsType(source, R.id.layoutWidgetContainer, "field 'layoutWidgetContainer'", LinearLayout.class);
    target.welcomeContainer = Utils.findRequiredViewAsType(source, R.id.welcomeContainer, "field 'welcomeContainer'", FrameLayout.class);
    target.tv_no_items = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'tv_no_items'", TextViewHeader1.class);
  }

  @Override
  public void unbind() {
    NewHomePageFragment target = this.target;
    // A second call to unbind finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.recyclerViewShortcuts = null;
    target.layoutWidgetContainer = null;
    target.welcomeContainer = null;
    target.tv_no_items = null;
  }
}
