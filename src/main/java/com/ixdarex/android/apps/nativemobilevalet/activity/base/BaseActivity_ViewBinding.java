/*
 * Binds the shared frame views of BaseActivity: toolbar, drawer and navigation view, navigation
 * header and guest area, menu lists, bottom bar, language controls and the sign-in button. Every
 * lookup is optional, so a layout without one of these views leaves that field null, and subclass
 * bindings such as AwaitingCheckInActivity_ViewBinding call this constructor first and then add
 * their own required views. unbind nulls every field and may run only once per binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source view given, lookups start from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    // Kept so unbind can clear the fields; a null value here later marks the binding as already
    // cleared.
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, but it still throws
    // IllegalStateException when a view with that id exists and has another type, so layouts must
    // use matching classes.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.image_logo = Utils.findOptionalViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
    target.menu_layout = Utils.findOptionalViewAsType(source, R.id.menu_layout, "field 'menu_layout'", LinearLayout.class);
    target.bottom_bar_layout = Utils.findOptionalViewAsType(source, R.id.bottom_bar_layout, "field 'bottom_bar_layout'", LinearLayout.class);
    target.app_bar_content_container = Utils.findOptionalViewAsType(source, R.id.app_bar_content_container, "field 'app_bar_content_container'", FrameLayout.class);
    target.content_container = Utils.findOptionalViewAsType(source, R.id.content_container, "field 'content_container'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.tv_draft_mode_logo = Utils.findOptionalViewAsType(source, R.id.tv_draft_mode_logo, "field 'tv_draft_mode_logo'", TextView.class);
    target.drawer_layout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.nav_view = Utils.findOptionalViewAsType(source, R.id.nav_view, "field 'nav_view'", NavigationView.class);
    // Subclass bindings may look this id up again as required, replacing the optional result.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.navigation_header = Utils.findOptionalViewAsType(source, R.id.navigation_header, "field 'navigation_header'", LinearLayout.class);
    target.navigation_logo = Utils.findOptionalViewAsType(source, R.id.navigation_logo, "field 'navigation_logo'", ImageView.class);
    // Views of the custom text and button classes must be of that class or a subclass, or the
    // optional lookup throws even though the field may be null.
    target.property_name = Utils.findOptionalViewAsType(source, R.id.property_name, "field 'property_name'", TextViewBaselineBody3.class);
    // Divider fields use plain findViewById with no cast check: any view type is accepted, and a
    // missing id gives null.
    target.guest_area_divider1 = source.findViewById(R.id.guest_area_divider1);
    target.layout_top_guest_area = Utils.findOptionalViewAsType(source, R.id.layout_top_guest_area, "field 'layout_top_guest_area'", LinearLayout.class);
    target.label_name = Utils.findOptionalViewAsType(source, R.id.label_name, "field 'label_name'", TextViewBaselineBody3.class);
    target.label_room = Utils.findOptionalViewAsType(source, R.id.label_room, "field 'label_room'", TextViewBaselineBody3.class);
    target.button_order_history = Utils.findOptionalViewAsType(source, R.id.button_order_history, "field 'button_order_history'", TextViewHeader5.class);
    target.button_messages = Utils.findOptionalViewAsType(source, R.id.button_messages, "field 'button_messages'", TextViewHeader5.class);
    target.guest_area_divider2 = source.findViewById(R.id.guest_area_divider2);
    target.navigation_recycler_view = Utils.findOptionalViewAsType(source, R.id.navigation_recycler_view, "field 'navigation_recycler_view'", RecyclerView.class);
    target.languages_recycler_view = Utils.findOptionalViewAsType(source, R.id.languages_recycler_view, "field 'languages_recycler_view'", RecyclerView.class);
    target.bottom_divider = source.findViewById(R.id.bottom_divider);
    target.area_bottom_bar = Utils.findOptionalViewAsType(source, R.id.area_bottom_bar, "field 'area_bottom_bar'", LinearLayout.class);
    target.btn_brand_home = Utils.findOptionalViewAsType(source, R.id.btn_brand_home, "field 'btn_brand_home'", LinearLayout.class);
    target.btn_brand_home_icon = Utils.findOptionalViewAsType(source, R.id.btn_brand_home_icon, "field 'btn_brand_home_icon'", TextView.class);
    target.btn_brand_home_title = Utils.findOptionalViewAsType(source, R.id.btn_brand_home_title, "field 'btn_brand_home_title'", TextViewHeader6.class);
    // Same unchecked lookup as the other two dividers.
    target.bottom_brand_home_divider = source.findViewById(R.id.bottom_brand_home_divider);
    target.navigation_footer_image_languages = Utils.findOptionalViewAsType(source, R.id.navigation_footer_image_languages, "field 'navigation_footer_image_languages'", ImageView.class);
    target.btn_languages = Utils.findOptionalViewAsType(source, R.id.btn_languages, "field 'btn_languages'", ButtonBody1.class);
    target.progress_bar_languages = Utils.findOptionalViewAsType(source, R.id.progress_bar_languages, "field 'progress_bar_languages'", ProgressBar.class);
    // A layout without a sign-in button leaves this field null, so code that uses it must check
    // for null first.
    target.btn_sign_in = Utils.findOptionalViewAsType(source, R.id.btn_sign_in, "field 'btn_sign_in'", ButtonBody1.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A repeat call fails here; a subclass unbind reaches this point only after clearing its own
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops the activity and any later call is
    // detected.
    this.target = null;

    // Each field set in the constructor is nulled here one for one, which releases the view
    // references; a field added above must also be cleared here.
    target.toolbar = null;
    target.image_logo = null;
    target.menu_layout = null;
    target.bottom_bar_layout = null;
    target.app_bar_content_container = null;
    target.content_container = null;
    target.progressBar = null;
    target.tv_draft_mode_logo = null;
    target.drawer_layout = null;
    target.nav_view = null;
    target.nestedScrollView = null;
    target.navigation_header = null;
    target.navigation_logo = null;
    target.property_name = null;
    target.guest_area_divider1 = null;
    target.layout_top_guest_area = null;
    target.label_name = null;
    target.label_room = null;
    target.button_order_history = null;
    target.button_messages = null;
    target.guest_area_divider2 = null;
    target.navigation_recycler_view = null;
    target.languages_recycler_view = null;
    target.bottom_divider = null;
    target.area_bottom_bar = null;
    target.btn_brand_home = null;
    target.btn_brand_home_icon = null;
    target.btn_brand_home_title = null;
    target.bottom_brand_home_divider = null;
    target.navigation_footer_image_languages = null;
    target.btn_languages = null;
    target.progress_bar_languages = null;
    // There is no super call, because this class is the root of the unbind chain and implements
    // Unbinder directly.
    target.btn_sign_in = null;
  }
}
