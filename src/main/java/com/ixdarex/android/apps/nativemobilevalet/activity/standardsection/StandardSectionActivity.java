/*
 * Shows one content section as a collapsing header with an image pager, title and subtitle, above
 * horizontal category and subcategory strips and a grid of items. onCreate inflates and binds the
 * layout, applies skin colours and creates StandardSectionPresenter. Each onResume hands the
 * presenter the section held in PropertyUtils.mSelectedSection, and the presenter drives the
 * display and hide methods. Taps on categories, subcategories and items go back to the presenter,
 * and a missing section closes the screen.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.standardsection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewCategoriesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewSubCategoriesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.SimpleImagesPagerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.StandardSectionItemsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StandardSectionActivity extends BaseActivity implements StandardSectionInterface {

    /**
     * Created last in onCreate, after views are bound and skinned; onResume, onBackPressed,
     * onLanguageUpdated and the selection callbacks all forward to it.
     */
    private StandardSectionPresenter mPresenter;

    /**
     * Filled by ButterKnife.bind in onCreate and cleared on unbind. Every one of these lookups is
     * required, so a layout lacking one of these ids makes the bind throw.
     */
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @BindView(R.id.images_view_pager)
    ViewPager images_view_pager;

    @BindView(R.id.title)
    TextViewHeader3 title;

    @BindView(R.id.subtitle)
    TextViewBody3 subtitle;

    @BindView(R.id.area_menus)
    LinearLayout area_menus;

    @BindView(R.id.horizontalScrollViewCategories)
    RecyclerView horizontalScrollViewCategories;

    @BindView(R.id.horizontalScrollViewSubCategories)
    RecyclerView horizontalScrollViewSubCategories;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.recyclerViewItems)
    RecyclerView recyclerViewItems;

    /**
     * divider2 and divider3 follow the visibility of the category and subcategory strips; divider1
     * only receives a skin colour.
     */
    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.divider2)
    View divider2;

    @BindView(R.id.divider3)
    View divider3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_standard_section);

        // Passing the container as parent with attachToRoot false gives the inflated root layout
        // params suited to that container, and addView then attaches it.
        content_container = findViewById(R.id.content_container);
        if (content_container != null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentStandardSectionView = layoutInflater.inflate(R.layout.content_standard_section, content_container, false);
            content_container.addView(contentStandardSectionView);
        }

        // Must run after the content view is added, so that views from both inflated layouts can
        // be found by the required lookups.
        ButterKnife.bind(this);

        if (image_logo != null) {
            image_logo.setImageResource(R.drawable.toolbar_logo);
            // Brand builds replace the bundled logo with one Picasso loads from a template URL.
            // The property code and a fixed environment name are substituted in, and the whole
            // string is then lowercased, so a code ABC appears as abc.
            if (BuildConfig.IS_BRAND_APP) {
                String logoUrl  = "http://PROPERTY_CODE.ENVIRONMENT_NAME.hotel-skins.example/skins/PROPERTY_CODE/logos/header_logo@3x.png";
                logoUrl = logoUrl.replace("PROPERTY_CODE", GuestManager.getPropertyCode())
                        .replace("ENVIRONMENT_NAME", "Production")
                        .toLowerCase();
                DebugLog.d(TAG, "image_logo: " + logoUrl);
                MobileValetApp app = (MobileValetApp) getApplication();
                app.picasso
                        .load(logoUrl)
                        .fit()
                        .centerCrop()
                        .into(image_logo);
            }
        }

        mNavPresenter.onViewCreated(true);

        // These calls need the bound views, so they must stay after ButterKnife.bind.
        SkinUtils.setBackgroundColor(collapsing_toolbar, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(horizontalScrollViewCategories, SkinColorType.Tertiary8);
        SkinUtils.setBackgroundColor(area_menus, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider3, SkinColorType.Tertiary5);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle, SkinColorType.Tertiary1);



        mPresenter = new StandardSectionPresenter(this);
        mPresenter.onViewCreated();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button is routed through onBackPressed, so the presenter is notified
        // just as with the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no selected section there is nothing to show, so the screen closes. Otherwise the
        // presenter is handed the current section on every resume, which re-renders the page when
        // the user returns.
        if (PropertyUtils.mSelectedSection != null) {
            mPresenter.onViewResumed();
            mPresenter.onSectionUpdated(PropertyUtils.mSelectedSection);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is notified before the activity finishes.
        mPresenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void displayImages(ArrayList<String> images) {
        // A null or empty list hides the pager instead of leaving an empty one visible; each call
        // installs a fresh adapter.
        if (images != null && images.size() > 0) {
            images_view_pager.setVisibility(View.VISIBLE);

            MobileValetApp app = (MobileValetApp) getApplication();

            SimpleImagesPagerAdapter simpleImagesPagerAdapter = new SimpleImagesPagerAdapter(
                    StandardSectionActivity.this,
                    app.picasso,
                    images,
                    R.layout.simple_images_pager_item);
            images_view_pager.setAdapter(simpleImagesPagerAdapter);
        } else {
            hideImages();
        }
    }

    @Override
    public void hideImages() {
        images_view_pager.setVisibility(View.GONE);
    }

    @Override
    public void displayTitle(String txt) {
        title.setVisibility(View.VISIBLE);
        title.setText(txt);
    }

    @Override
    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    @Override
    public void displaySubTitle(String txt) {
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(txt);
    }

    @Override
    public void hideSubTitle() {
        subtitle.setVisibility(View.GONE);
    }

    @Override
    public void displayCategories(final Section section, final ArrayList<Category> categories) {
        // Each call rebuilds the adapter and layout manager. Availability is fixed to N_A, and
        // taps come back through onCategorySelected.
        horizontalScrollViewCategories.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        ScrollViewCategoriesAdapter scrollViewCategoriesAdapter = new ScrollViewCategoriesAdapter(this, section, categories, true, AvailabilityUtils.Availability.N_A);
        horizontalScrollViewCategories.setAdapter(scrollViewCategoriesAdapter);

        int paddingStart = 0;
        int paddingEnd = 0;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollViewCategories.setLayoutManager(linearLayoutManager);

        if (PropertyUtils.isTablet) {
            // The same resource value pads both ends as pixels, so a value of 40 gives 40 px on
            // each side; phones keep zero.
            paddingEnd = paddingStart = getResources().getInteger(R.integer.tablet_outlet_categories_border);
        }

        horizontalScrollViewCategories.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    @Override
    public void hideCategories() {
        horizontalScrollViewCategories.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
    }

    @Override
    public void onCategorySelected(View view, Section section, Category category, int position, AvailabilityUtils.Availability availability) {
        // Only the section and category reach the presenter; the view, position and availability
        // are dropped.
        mPresenter.onCategorySelected(section, category);
    }

    @Override
    public void displaySubCategories(final Section section, final ArrayList<SubCategory> subCategories) {
        horizontalScrollViewSubCategories.setVisibility(View.VISIBLE);
        divider3.setVisibility(View.VISIBLE);
        // Mirrors displayCategories with the subcategory adapter,
        // tablet_outlet_sub_categories_border padding and divider3.
        ScrollViewSubCategoriesAdapter scrollViewSubCategoriesAdapter = new ScrollViewSubCategoriesAdapter(this, section, subCategories, AvailabilityUtils.Availability.N_A);
        horizontalScrollViewSubCategories.setAdapter(scrollViewSubCategoriesAdapter);

        int paddingStart = 0;
        int paddingEnd = 0;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollViewSubCategories.setLayoutManager(linearLayoutManager);

        if (PropertyUtils.isTablet) {
            paddingEnd = paddingStart = getResources().getInteger(R.integer.tablet_outlet_sub_categories_border);
        }

        horizontalScrollViewSubCategories.setPadding(paddingStart, 0, paddingEnd, 0);
    }

    @Override
    public void hideSubCategories() {
        horizontalScrollViewSubCategories.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
    }

    @Override
    public void onSubCategorySelected(View view, Section section, SubCategory subCategory, int position, AvailabilityUtils.Availability availability) {
        mPresenter.onSubCategorySelected(section, subCategory);
    }

    @Override
    public void displayCategoryItems(final Section section, final ArrayList<CategoryItem> categoryItems, Date expiryDate) {
        recyclerViewItems.setVisibility(View.VISIBLE);
        MobileValetApp app = (MobileValetApp) getApplication();
        StandardSectionItemsAdapter standardSectionItemsAdapter = new StandardSectionItemsAdapter(this, app.picasso, section, categoryItems, AvailabilityUtils.Availability.N_A, expiryDate);
        recyclerViewItems.setAdapter(standardSectionItemsAdapter);

        int paddingStart = 0;
        int paddingEnd = 0;
        // Phones get a one-column grid, and tablets get two columns with equal side padding from
        // tablet_outlet_items_border.
        int span = 1;
        if (PropertyUtils.isTablet) {
            span = 2;
            paddingEnd = paddingStart = getResources().getInteger(R.integer.tablet_outlet_items_border);
        }

        recyclerViewItems.setLayoutManager(new GridLayoutManager(this, span));
        recyclerViewItems.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the enclosing scroll view instead of
        // scrolling on its own.
        recyclerViewItems.setNestedScrollingEnabled(false);
        recyclerViewItems.setPadding(paddingStart, 0, paddingEnd, 0);

        // Track the page view with the section name and type
        Map<String, String> eventProperties = new HashMap<String, String>();
        eventProperties.put("SectionName", section.name);
        eventProperties.put("SectionType", section.type);
        // One event is logged per call, so each re-render of the items counts as another view.
        Analytics.trackEvent("PageViewed", eventProperties);
    }

    @Override
    public void hideCategoryItems() {
        recyclerViewItems.setVisibility(View.GONE);
    }

    @Override
    public void onCategoryItemSelected(View view, final CategoryItem categoryItem, int position) {
        // Unlike the category callbacks, this one passes the view and position on to the
        // presenter.
        mPresenter.onCategoryItemSelected(view, categoryItem, position);
    }

    @Override
    public void showInformationItemDialog() {
        // Delegates to the base activity so the presenter can reach the dialog through
        // StandardSectionInterface.
        super.showInformationItemDialog();
    }

    @Override
    public void showGoToDirectContent (View view, String actionType, String actionParameter, String actionUrl) {
        super.showGoToDirectContent(view, actionType, actionParameter, actionUrl);
    }

    @Override
    public void onLanguageUpdated() {
        // The base class reacts first, then the presenter.
        super.onLanguageUpdated();
        mPresenter.onLanguageUpdated();
    }

    /**
     * Returns true only when a section is selected and its code equals the argument; with no
     * selection it returns false.
     */
    public boolean checkMatch (String code) {
        if (PropertyUtils.mSelectedSection != null) {
            return PropertyUtils.mSelectedSection.code.equals(code);
        }
        return false;
    }
}
