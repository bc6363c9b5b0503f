/*
 * Shows one outlet's catalogue and lets the guest pick a delivery place and time and reach the
 * cart. It is the passive view of an MVP pair: taps and cart or service callbacks are forwarded to
 * an OutletPresenter, and the presenter calls back the display and hide methods to fill three rows
 * of horizontal selectors (sections, then categories, then sub-categories) and an item grid.
 * Selection state is shared through static fields in PropertyUtils; mSelectedOutlet must be set
 * before the screen resumes. Delivery choices shown on screen are also cached in fields here so
 * the cart button and the location dialog can reuse them. Build flags (IS_Table, IS_Associate_APP)
 * switch which delivery controls and which item adapter are used.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewCategoriesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewSectionsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ScrollViewSubCategoriesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.StandardSectionItemsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.StandardSimpleSectionItemsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.dialog.CartNewDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.CategoryItemDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.DeliveryLocationDialog;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity half of the outlet screen. It owns no catalogue logic itself: each user action goes to
 * mPresenter, and the presenter answers through the OutletInterface methods below. Cart and
 * service callbacks arrive through the two listener interfaces and are passed on the same way.
 */
public class OutletActivity extends BaseActivity implements OutletInterface, CartManagerListener, ServiceManagerListener {

    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.top_layout)
    CoordinatorLayout top_layout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.divider0)
    View divider0;
    @BindView(R.id.delivery_location_title)
    TextViewBody1 delivery_location_title;
    @BindView(R.id.delivery_location)
    TextViewHeader8 delivery_location;
    @BindView(R.id.btn_delivery_location)
    TextViewBaselineBody1 btn_delivery_location;
    @BindView(R.id.delivery_time_title)
    TextViewBody1 delivery_time_title;
    @BindView(R.id.lead_time)
    TextViewSmallBody3 lead_time;
    @BindView(R.id.delivery_time_label)
    TextViewHeader8 delivery_time_label;
    @BindView(R.id.btn_delivery_time)
    TextViewBaselineBody1 btn_delivery_time;

    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.horizontalScrollViewSections)
    RecyclerView horizontalScrollViewSections;

    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.horizontalScrollViewCategories)
    RecyclerView horizontalScrollViewCategories;

    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.horizontalScrollViewSubCategories)
    RecyclerView horizontalScrollViewSubCategories;

  @BindView(R.id.recyclerViewItems)
    RecyclerView recyclerViewItems;


    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @BindView(R.id.title)TextViewHeader13 title;
    @BindView(R.id.subtitle)TextViewBody3 subtitle;

    @BindView(R.id.menu_layout)LinearLayout menu_layout;
    @BindView(R.id.area_menus)LinearLayout area_menus;

    @BindView(R.id.area_delivery)LinearLayout area_delivery;

    @BindView(R.id.areaButtons)LinearLayout areaButtons;

    /**
     * Set by createButton each time the cart bar is rebuilt, so they always refer to the latest
     * button; they stay null until displayViewCartBar has run once, and updateShoppingCartText
     * checks for that.
     */
    private RelativeLayout mCartButton;
    private TextViewHeader10 mCartButtonText;

    // delivery time / location
    private SimpleDateFormat dateFormat;

    /**
     * At most one of mItemsAdapter and mSimpleItemsAdapter is created, chosen by
     * BuildConfig.IS_Associate_APP; the other stays null. Every adapter field is null until its
     * display method first runs, which is why later refresh methods check each one before use.
     */
    private ScrollViewCategoriesAdapter mCategoriesAdapter = null;
    private ScrollViewSubCategoriesAdapter mSubCategoriesAdapter = null;
    private StandardSectionItemsAdapter mItemsAdapter = null;
    private ScrollViewSectionsAdapter mSectionsAdapter = null;
    private StandardSimpleSectionItemsAdapter mSimpleItemsAdapter = null;

    private OutletPresenter mPresenter = null;

    /**
     * Last delivery time given by the presenter, through refreshAdapters or
     * displayDeliveryTimeDetails; it is pushed to the sections and items adapters.
     */
    private Date mSelectedDeliveryTime = null;

    // delivery time / location
    private int deliveryOption = 0;
    private DeliveryLocationArea mSelectedDeliveryArea = null;
    private DeliveryLocation mSelectedDeliveryLocation = null;

    /**
     * True only when an outlet is selected and its code equals the argument; with selected code
     * "A1", checkMatch("A1") is true and checkMatch("B2") false. A null argument gives false
     * because String.equals(null) is false.
     */
    public boolean checkMatch(String code)
    {
        return (PropertyUtils.mSelectedOutlet != null) && (PropertyUtils.mSelectedOutlet.code.equals(code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restores whether the item dialog was open when the activity's state was saved; the flag
        // is written by onSaveInstanceState under the same key.
        boolean isInstanceStateAvailable = false;
        if (savedInstanceState!= null) {
            isInstanceStateAvailable = savedInstanceState.getBoolean("IS_ITEM_DIALOG_SHOWS");
        }

        setContentView(R.layout.app_bar_outlet);
        ButterKnife.bind(this);

        // mNavPresenter is inherited and is started before this screen's own presenter.
        mNavPresenter.onViewCreated(true);

        // The logo view may be absent from this layout, hence the null check. The lambda reads
        // mPresenter when tapped, not now, so creating the presenter further down is still in
        // time.
        if(image_logo!=null){
            image_logo.setOnClickListener(v->{
                mPresenter.onImageLogoTapped();
            });

        }

        // Applies the skin palette to the header, delivery area and the three selector rows. The
        // rows use Tertiary8, 7 and 6 so each level is a different shade, and the dividers share
        // Tertiary5.
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(collapsing_toolbar, SkinColorType.Tertiary6);

        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle, SkinColorType.Tertiary2);
        SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(delivery_location_title, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(delivery_location, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_delivery_location, SkinColorType.PrimaryVariant3);

        SkinUtils.setTextColor(delivery_time_title, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(delivery_time_label, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(btn_delivery_time, SkinColorType.PrimaryVariant3);

        SkinUtils.setBackgroundColor(horizontalScrollViewSections, SkinColorType.Tertiary8);
        SkinUtils.setBackgroundColor(horizontalScrollViewCategories, SkinColorType.Tertiary7);
        SkinUtils.setBackgroundColor(horizontalScrollViewSubCategories, SkinColorType.Tertiary6);

        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
        SkinUtils.setBackgroundColor(divider3, SkinColorType.Tertiary5);

        // presenter
        mPresenter = new OutletPresenter(this);
        mPresenter.onViewCreated();


        // Pattern gives abbreviated weekday, day, abbreviated month and 24-hour time in the device
        // locale; displayDeliveryTimeDetails uses it for a chosen later time.
        dateFormat = new SimpleDateFormat("EEE dd MMM HH:mm", Locale.getDefault());
        // A tap only starts the bounce animation; the presenter is called from the animation's end
        // callback in shrinkExpandView, matched by view id.
        btn_delivery_location.setOnClickListener(view -> shrinkExpandView(btn_delivery_location, R.anim.quick_shrink_expand));
        btn_delivery_time.setOnClickListener(view -> shrinkExpandView(btn_delivery_time, R.anim.quick_shrink_expand));

        // If the item dialog was showing before recreation, it is reopened from the item and index
        // kept in PropertyUtils. A null view is passed because the original tapped view no longer
        // exists.
        if(isInstanceStateAvailable & (PropertyUtils.mSelectedCategoryItem != null)) {
            onCategoryItemSelected(null, PropertyUtils.mSelectedCategoryItem,PropertyUtils.mSelectedCategoryItemIndex);
        }

        // Reports each creation of this screen to App Center Analytics as a PageViewed event of
        // type Outlet.
        Map<String, String> params = new HashMap<>();
        params.put("Type", "Outlet");
        Analytics.trackEvent("PageViewed", params);

    }

    /**
     * Android calls this only for configuration changes the activity declares it handles itself;
     * for those, the presenter is asked to redraw the screen as it does on resume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (mPresenter != null) {
            mPresenter.onViewResumed();
        }
    }

    @Override
    public void hideBackButton(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    @Override
    protected  void onSaveInstanceState(Bundle outState){
        // Saves only whether the item dialog is open. The dialog's content is reopened in onCreate
        // from PropertyUtils.mSelectedCategoryItem.
        outState.putBoolean("IS_ITEM_DIALOG_SHOWS",mItemDialog!=null && mItemDialog.isShowing());


        super.onSaveInstanceState(outState);
    }

    /**
     * Plays the given animation on the view and performs the button's action only when it
     * finishes, chosen by view id. The three ids handled are the cart button, the change-location
     * button and the change-time button; any other view just animates and nothing else happens.
     */
    private void shrinkExpandView(View view, @AnimRes int resId)
    {
        Animation animationShrinkExpand = AnimationUtils.loadAnimation(this, resId);

        animationShrinkExpand.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }


            @Override
            public void onAnimationEnd(Animation animation)
            {
                switch (view.getId())
                {
                    case R.id.cart_button_top_layout:
                        mPresenter.onViewCartPressed(view);
                        break;
                    case R.id.btn_delivery_location:
                        mPresenter.onBtnDeliveryLocationSelected();
                        break;
                    case R.id.btn_delivery_time:
                        mPresenter.onBtnDeliveryTimeSelected();
                        break;
                }


            }
        });

        view.startAnimation(animationShrinkExpand);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
         // The toolbar's up arrow goes through onBackPressed, so the presenter can take it first,
         // the same way as the system back key.
         if(item.getItemId() == android.R.id.home){
             onBackPressed();
             return true;

         }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Without a selected outlet the screen cannot work, since the code below and the presenter
        // read mSelectedOutlet.code. It closes at once, and the early return skips all of that.
        if(PropertyUtils.mSelectedOutlet == null)
        {
            finish();
            return;
        }

        // Labels are set again on every resume so that a language change made on another screen is
        // shown when returning here.
        delivery_location_title.setText(TranslationUtils.getTranslatedString("valet_product_label.deliver_to"));
        btn_delivery_location.setText(TranslationUtils.getTranslatedString("valet_product_button.change_location"));
        delivery_time_title.setText(TranslationUtils.getTranslatedString("valet_product_label.delivery_time"));
        btn_delivery_time.setText(TranslationUtils.getTranslatedString("valet_product_button.change_time"));
        delivery_time_label.setText(TranslationUtils.getTranslatedString("valet_product_button.asap"));


        // The table build has no delivery-time choice, so the time label, its button and the
        // lead-time badge are hidden.
        if(BuildConfig.IS_Table) {
            delivery_time_label.setVisibility(View.GONE);
            btn_delivery_time.setVisibility(View.GONE);
            lead_time.setVisibility(View.GONE);
        }
        else {
            // A lead time of zero, or missing outlet settings, hides the badge. For example
            // leadTimeMinutes 20 replaces the {leadTime} placeholder in the translated text with
            // "20".
            int leadTime = 0;
            OutletSettings outletSettings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);
            if (outletSettings != null) {
                leadTime = outletSettings.leadTimeMinutes;
            }
            if (leadTime > 0) {
                lead_time.setVisibility(View.VISIBLE);

                lead_time.setBackgroundResource(R.drawable.rounded_corner);
                SkinUtils.setTextColor(lead_time, SkinColorType.Tertiary1);
                SkinUtils.setColorFilter(lead_time.getBackground(), SkinColorType.Tertiary5);
                String LeadTime = TranslationUtils.getTranslatedString("valet_outlet_lead_time").replace("{leadTime}",Integer.toString(leadTime));
                lead_time.setText(LeadTime);

            } else {
                lead_time.setVisibility(View.GONE);
            }
        }

        // reload guest content only in the table build
        if(BuildConfig.IS_Table) {
            // Any failure while reloading guest content is printed and ignored, so the presenter
            // below still refreshes the screen.
            try {
                GuestManager.initializeContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mPresenter.onViewResumed();
    }

    @Override
    public void onLanguageUpdated(){

        super.onLanguageUpdated();
        mPresenter.onLanguageUpdated();

    }

    @Override
    public void onBackPressed()
    {
        // The presenter returns true when it has handled back itself; only otherwise does the
        // default back handling close the activity.
        if (!mPresenter.onBackPressed())
        {
            super.onBackPressed();

        }

    }

    @Override
    public void onDestroy(){
        // Closes an item dialog that is still showing before the activity goes away, using
        // dismissKeepInstance rather than a plain dismiss.
        if(mItemDialog!=null&& mItemDialog.isShowing()){
            mItemDialog.dismissKeepInstance();
        }
        super.onDestroy();
    }

    @Override
    public void displayTitle(String title_text)
    {
        title.setVisibility(View.VISIBLE);
        title.setText(title_text);
    }

    @Override
    public void hideTitle()
    {
        title.setVisibility(View.GONE);
    }

    @Override
    public void displaySubTitle(String subtitle_text)
    {
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(subtitle_text);
    }

    @Override
    public void hideSubTitle()
    {
        subtitle.setVisibility(View.GONE);
    }

    /**
     * Hands the text to the presenter instead of writing the label; the label is written only in
     * displayDeliverToDetails.
     */
    @Override
    public void displayDeliverTo(String toText){
        mPresenter.displayDeliverTo(toText);
    }

    @Override
    public void displayDeliverToDetails(String toText)
    {
        delivery_location.setVisibility(View.VISIBLE);
        delivery_location.setText(toText);
    }

    @Override
    public void hideDeliverTo()
    {
        // INVISIBLE rather than GONE keeps the row's space, so the delivery area does not change
        // height when the place is cleared.
        delivery_location.setVisibility(View.INVISIBLE);
    }

    /**
     * Like displayDeliverTo, this goes through the presenter; displayDeliverTimeDetails is the
     * method that writes the label.
     */
    @Override
    public void displayDeliverTime(String timeText)
    {
        DebugLog.d(TAG,"displayDeliverTime: "+timeText);
        mPresenter.displayDeliverTime(timeText);
    }

    @Override
    public void displayDeliverTimeDetails(String timeText, boolean showLeadTime)
    {
        DebugLog.d(TAG,"displayDeliverTime: "+timeText);
        // Empty or null text leaves the time views as they are, including their visibility, so an
        // empty string never shows a blank label.
        if(!TextUtils.isEmpty(timeText)) {
            delivery_time_title.setVisibility(View.VISIBLE);
            delivery_time_label.setVisibility(View.VISIBLE);
            if(showLeadTime){
                lead_time.setVisibility(View.VISIBLE);
            }else{
                lead_time.setVisibility(View.GONE);
            }


            delivery_time_label.setText(timeText);
        }
    }

    @Override
    public void hideDeliverTime()
    {
        delivery_time_label.setVisibility(View.INVISIBLE);
        lead_time.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the sections row from scratch on each call with a new adapter and a horizontal
     * layout manager, then scrolls to PropertyUtils.mSelectedSectionIndex so the current section
     * is in view.
     */
    @Override
    public void displaySections(ArrayList<Section> sections, Date deliveryTime) {

        horizontalScrollViewSections.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);

        mSectionsAdapter = new ScrollViewSectionsAdapter(this, sections, deliveryTime);
        horizontalScrollViewSections.setAdapter(mSectionsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollViewSections.setLayoutManager(layoutManager);


        // NOTE: padding has to be applied in pixels
        int paddingStart = 0;
        int paddingEnd = 0;
        // Tablet side padding comes from an integer resource and is passed to setPadding as raw
        // pixels, with no density scaling. Phones get none.
        if (PropertyUtils.isTablet)
        {
            int padding = getResources().getInteger(R.integer.tablet_outlet_sections_border);
            paddingStart = padding;
            paddingEnd = padding;
        }

        horizontalScrollViewSections.setPadding(paddingStart, 0, paddingEnd, 0);
        horizontalScrollViewSections.scrollToPosition(PropertyUtils.mSelectedSectionIndex);
        // Nested scrolling is turned off so horizontal drags in this row do not feed the outer
        // NestedScrollView and collapsing toolbar.
        horizontalScrollViewSections.setNestedScrollingEnabled(false);

    }

    @Override
    public void hideSections() {

        horizontalScrollViewSections.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);

    }


    /**
     * Same rebuild as displaySections, one level down, scrolled to
     * PropertyUtils.mSelectedCategoryIndex; the section's availability goes to the adapter so it
     * can reflect what can be ordered.
     */
    @Override
    public void displayCategories(Section section,
                                  ArrayList<Category> categories,
                                  AvailabilityUtils.Availability sectionAvailability) {

        horizontalScrollViewCategories.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);

        mCategoriesAdapter = new ScrollViewCategoriesAdapter(this, section, categories, false,sectionAvailability);
        horizontalScrollViewCategories.setAdapter(mCategoriesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollViewCategories.setLayoutManager(layoutManager);


        // NOTE: padding has to be applied in pixels
        int paddingStart = 0;
        int paddingEnd = 0;
        if (PropertyUtils.isTablet)
        {
            int padding = getResources().getInteger(R.integer.tablet_outlet_categories_border);
            paddingStart = padding;
            paddingEnd = padding;
        }

        horizontalScrollViewCategories.setPadding(paddingStart, 0, paddingEnd, 0);
        horizontalScrollViewCategories.scrollToPosition(PropertyUtils.mSelectedCategoryIndex);
        horizontalScrollViewCategories.setNestedScrollingEnabled(false);

    }

    @Override
    public void hideCategories() {

        horizontalScrollViewCategories.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);

    }


    /**
     * These row callbacks drop the view and position and pass only the model objects and
     * availability to the presenter.
     */
    @Override
    public void onSectionSelected(View view, Section section , int position, AvailabilityUtils.Availability sectionAvailability) {

        mPresenter.onSectionSelected(section, sectionAvailability);
    }

    @Override
    public void onCategorySelected(View view, Section section, Category category, int position, AvailabilityUtils.Availability categoryAvailability) {

        mPresenter.onCategorySelected(section, category, categoryAvailability);
    }


    /**
     * Third selector row, built like the other two, scrolled to
     * PropertyUtils.mSelectedSubCategoryIndex, with its own tablet padding resource.
     */
    @Override
    public void displaySubCategories(Section section, ArrayList<SubCategory> subCategories, AvailabilityUtils.Availability categoryAvailability)
    {
        horizontalScrollViewSubCategories.setVisibility(View.VISIBLE);
        divider3.setVisibility(View.VISIBLE);

        mSubCategoriesAdapter = new ScrollViewSubCategoriesAdapter(this, section, subCategories, categoryAvailability);
        horizontalScrollViewSubCategories.setAdapter(mSubCategoriesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollViewSubCategories.setLayoutManager(layoutManager);

        // NOTE: padding has to be applied in pixels
        int paddingStart = 0;
        int paddingEnd = 0;
        if (PropertyUtils.isTablet)
        {
            int padding = getResources().getInteger(R.integer.tablet_outlet_sub_categories_border);
            paddingStart = padding;
            paddingEnd = padding;
        }

        horizontalScrollViewSubCategories.setPadding(paddingStart, 0, paddingEnd, 0);
        horizontalScrollViewSubCategories.scrollToPosition(PropertyUtils.mSelectedSubCategoryIndex);
        horizontalScrollViewSubCategories.setNestedScrollingEnabled(false);
    }

    @Override
    public void hideSubCategories() {
        horizontalScrollViewSubCategories.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);

    }


    @Override
    public void onSubCategorySelected(View view, Section section, SubCategory subCategory, int position, AvailabilityUtils.Availability subCategoryAvailability)
    {
        mPresenter.onSubCategorySelected(section, subCategory, subCategoryAvailability);

    }


    /**
     * Builds the item grid. Associate builds use the simple adapter with 4 columns on tablets and
     * 2 on phones. Other builds use the standard adapter with the app's Picasso instance, with 2
     * columns on tablets and 1 on phones.
     */
    @Override
    public void displayCategoryItems(Section section, ArrayList<CategoryItem> items, AvailabilityUtils.Availability categoryAvailability, Date categoryTime)
    {
        recyclerViewItems.setVisibility(View.VISIBLE);

        // configure adapter
        int spanCount = 1;

        if(BuildConfig.IS_Associate_APP){
            mSimpleItemsAdapter = new StandardSimpleSectionItemsAdapter(this,section, items, categoryAvailability, categoryTime);
            recyclerViewItems.setAdapter(mSimpleItemsAdapter);
            if (PropertyUtils.isTablet)
            {
                spanCount = 4;
            }
            else{
                spanCount = 2;
            }
        }
        else {

            mItemsAdapter = new StandardSectionItemsAdapter(this,((MobileValetApp)getApplication()).picasso,section, items, categoryAvailability, categoryTime);
            recyclerViewItems.setAdapter(mItemsAdapter);


            if (PropertyUtils.isTablet) {
                int padding = getResources().getInteger(R.integer.tablet_outlet_items_border);
                spanCount = 2;
            }

        }

        // configure recycler view
        recyclerViewItems.setLayoutManager(new GridLayoutManager(this, spanCount));
        // Fixed size tells RecyclerView that adapter changes will not resize it, so it can skip
        // some layout passes.
        recyclerViewItems.setHasFixedSize(true);
        recyclerViewItems.setNestedScrollingEnabled(false);

    }

    /**
     * Only the adapter that matches the build flag is reset; the other is never created.
     */
    @Override
    public void resetCartCounters() {
        if(BuildConfig.IS_Associate_APP){
            if (mSimpleItemsAdapter != null)
            {
                mSimpleItemsAdapter.resetCartCounters();
            }
        }else {
            if (mItemsAdapter != null) {
                mItemsAdapter.resetCartCounters();
            }
        }
    }

    /**
     * Stores the new delivery time and pushes it to whichever adapters exist. The single
     * availability value is given to the categories, sub-categories and standard items adapters
     * alike.
     */
    @Override
    public void refreshAdapters(Date deliveryTime, AvailabilityUtils.Availability subCategoryAvailability) {

        // track selected delivery time
        mSelectedDeliveryTime = deliveryTime;

        // update adapters
        if (mSectionsAdapter != null)
        {
            mSectionsAdapter.updateDeliveryTime(mSelectedDeliveryTime);
        }

        if (mCategoriesAdapter != null)
        {
            mCategoriesAdapter.updateSectionAvailability(subCategoryAvailability);
        }

        if (mSubCategoriesAdapter != null)
        {
            mSubCategoriesAdapter.updateCategoryAvailability(subCategoryAvailability);
        }

        if(mItemsAdapter!= null){

            mItemsAdapter.updateDeliveryTime(subCategoryAvailability, mSelectedDeliveryTime);
        }

    }

    @Override
    public void updateDialogModifierNotSelected(ArrayList<Integer> errorIndexes, int position)
    {
        // The related-item dialog takes precedence when both are open, and only one dialog is
        // updated. After marking the missing modifiers, its progress bar is hidden and its button
        // shown again so the guest can retry.
        if(mRelatedItemDialog != null && mRelatedItemDialog.isShowing()) {
            mRelatedItemDialog.updateModifierNotSelected(errorIndexes, position);
            mRelatedItemDialog.hideProgressBar();
            mRelatedItemDialog.showButton();
        }
        else if (mItemDialog != null && mItemDialog.isShowing())
        {
            mItemDialog.updateModifierNotSelected(errorIndexes, position);
            mItemDialog.hideProgressBar();
            mItemDialog.showButton();
        }
    }

    @Override
    public void displayDeliveryOptionArea()
    {
        area_delivery.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeliveryOptionArea()
    {
        area_delivery.setVisibility(View.GONE);
    }

    /**
     * Keeps the delivery area on screen but removes the change-location button, so the place is
     * shown without a way to change it.
     */
    @Override
    public void hideChangeDeliveryOptionArea()
    {
        area_delivery.setVisibility(View.VISIBLE);
        btn_delivery_location.setVisibility(View.GONE);
    }

    @Override
    public void showToastMessage(String message)
    {
        // The argument is a translation key, not display text; it is translated before the toast
        // is shown.
        Toast.makeText(this, TranslationUtils.getTranslatedString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideCategoryItems() {
        recyclerViewItems.setVisibility(View.GONE);
    }

    @Override
    public void onCategoryItemSelected(View view, CategoryItem item , int categoryIndex)
    {
        mPresenter.onCategoryItemSelected(view,item,categoryIndex);
    }

    @Override
    public void showProductItemDialog(View v) {

        super.showProductItemDialog(v);
    }

    @Override
    public void showServiceItemDialog(View v) {

        super.showServiceItemDialog(v);
    }

    @Override
    public void showInformationItemDialog(View v) {
        // The tapped view is not used; the information dialog is opened without it.
        new CategoryItemDialog(this).show();
    }

    @Override
    public void onBtnDeliveryLocationSelected(boolean allowDeliverToRoom, boolean allowCollection, ArrayList<DeliveryLocationArea> deliveryAreas) {
        // Opens the location dialog preset to the cached option, area and location, so it starts
        // from what is currently shown.
        new DeliveryLocationDialog(this ,601 ,deliveryOption,mSelectedDeliveryArea,mSelectedDeliveryLocation,allowDeliverToRoom,allowCollection,deliveryAreas).show();
    }

    @Override
    public void onBtnDeliveryTimeSelected(String outletName, String outletCode) {

        // The base class handles the time change itself. The analytics event then records the time
        // CartManager now holds for this outlet, formatted with the same pattern as the on-screen
        // label.
        onUpdateDeliveryTimeSelected(outletName, outletCode);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM HH:mm", Locale.getDefault());
        Map<String, String> params = new HashMap<>();
        params.put("Type", "DeliveryTime");
        params.put("ChangedOn", "Outlet");
        params.put("DeliveryTime", dateFormat.format(CartManager.getDeliveryTime(outletCode)));
        Analytics.trackEvent("DeliveryInformationChanged", params);
    
    }

    @Override
    public void setOutletDeliveryLocation(int fromTile, int deliveryType, DeliveryLocationArea area, DeliveryLocation deliveryLocation) {
        // Base class handling runs first, then the presenter is told the new location so it can
        // redraw the delivery area.
        super.setOutletDeliveryLocation(fromTile,deliveryType,area,deliveryLocation);
        mPresenter.setDeliveryLocation(deliveryType,area,deliveryLocation);
    }

    @Override
    public void setDeliveryTime(String outletCode, int option, Date deliveryTime) {
        super.setDeliveryTime(outletCode,option,deliveryTime);
      mPresenter.setDeliveryTime(option,deliveryTime);
    }

    @Override
    public void displayDeliveryLocationDetails(int deliveryOption, DeliveryLocationArea mSelectedDeliveryArea, DeliveryLocation mSelectedDeliveryLocation) {
        // Cached before drawing so the cart button and the location dialog use exactly what the
        // guest sees.
        this.deliveryOption= deliveryOption;
        this.mSelectedDeliveryArea =mSelectedDeliveryArea;
        this.mSelectedDeliveryLocation = mSelectedDeliveryLocation;
        // show delivery location
        switch (deliveryOption)
        {
            // Room delivery shows the translated room label, a colon and the guest's room number,
            // e.g. label "Room" with room 412 gives "Room:412". Without a guest user it shows the
            // generic my-room text.
            case DeliveryOption.DELIVERY_OPTION_MY_ROOM: // room delivery

                if(GuestManager.getUser() != null )
                {
                    displayDeliverTo(TranslationUtils.getTranslatedString("valet_shared_label.room")+":"+GuestManager.getUser().roomNumber);
                }
                else {
                    displayDeliverTo(TranslationUtils.getTranslatedString("valet_shared_label.my_room"));
                }
                break;

            case DeliveryOption.DELIVERY_OPTION_DELIVER_TO: // table service
                // Table service shows "area location" only when both are known; if either is
                // missing, no text is sent and the previous label stays.
                if (mSelectedDeliveryArea != null && mSelectedDeliveryLocation != null)
                {
                    displayDeliverTo(mSelectedDeliveryArea.name + " " + mSelectedDeliveryLocation.name);
                }
                break;

            case DeliveryOption.DELIVERY_OPTION_PICK_UP: // pick up
                displayDeliverTo(TranslationUtils.getTranslatedString("valet_product_label.pick_up"));
                break;

            default:
                // Any other option sends an empty string.
                displayDeliverTo("");
                break;
        }
    }

    @Override
    public void displayDeliveryTimeDetails(int deliveryTimeOption, Date mSelectedDeliveryTime) {
        this.mSelectedDeliveryTime = mSelectedDeliveryTime;

        // show delivery time
        switch (deliveryTimeOption)
        {
            // As soon as possible shows the lead-time text when the outlet has a positive lead
            // time, otherwise the translated ASAP label.
            case DeliveryOption.DELIVERY_OPTION_NOW: // as soon as possible


                int leadTime = 0;
                OutletSettings outletSettings = ContentManager.getOutletSettings(PropertyUtils.mSelectedOutlet.code);
                if (outletSettings != null) {
                    leadTime = outletSettings.leadTimeMinutes;
                }
                if (leadTime > 0) {

                    String leadTimeLabel = TranslationUtils.getTranslatedString("valet_outlet_lead_time").replace("{leadTime}",Integer.toString(leadTime));
                    displayDeliverTime(leadTimeLabel);
                }
                else {
                    displayDeliverTime(TranslationUtils.getTranslatedString("valet_product_button.asap"));
                }

                break;

            case 0:

                displayDeliverTime("");
                break;

            // A later time must come with a non-null date, since it is logged and formatted here;
            // it uses the dateFormat field built in onCreate. Options not listed leave the label
            // unchanged.
            case DeliveryOption.DELIVERY_OPTION_LATER: // chosen future time

                DebugLog.d(TAG,"displayDeliveryTimeDetails: "+mSelectedDeliveryTime.toString());
                String timeText=dateFormat.format(mSelectedDeliveryTime);
                DebugLog.d(TAG,"displayDeliveryTimeDetails: "+timeText);
                displayDeliverTime(timeText);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the whole time block with its change button; showLeadTime only decides the lead-time
     * badge.
     */
    @Override
    public void showDeliveryTimeOption(boolean showLeadTime) {

        delivery_time_title.setVisibility(View.VISIBLE);
        delivery_time_label.setVisibility(View.VISIBLE);
        if(showLeadTime){
            lead_time.setVisibility(View.VISIBLE);
        }else{
            lead_time.setVisibility(View.GONE);
        }

        btn_delivery_time.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the change-time button, leaving the chosen time readable. hideDeliveryTimeArea
     * below removes the whole block.
     */
    @Override
    public void hideDeliveryTimeOption() {
        btn_delivery_time.setVisibility(View.GONE);
    }

    @Override
    public void hideDeliveryTimeArea() {
        delivery_time_title.setVisibility(View.GONE);
        delivery_time_label.setVisibility(View.GONE);
        lead_time.setVisibility(View.GONE);
        btn_delivery_time.setVisibility(View.GONE);
    }

    @Override
    public void updateShoppingCartCount(int shoppingCartCount) {
        // The quick-launch badges are inherited and may be absent, so each update is skipped when
        // its view is null.
        if(quickLaunchCart!=null){
            quickLaunchCart.setCount(shoppingCartCount);
        }
    }

    @Override
    public void updateMessagesCount(int messageCount) {
        if(quickLaunchMessages!=null){
            quickLaunchMessages.setCount(messageCount);
        }
    }

    @Override
    public void updateCartBar()
    {
        mPresenter.updateCartBar();
    }

    /**
     * Rebuilds the cart bar on every call: the old button is removed and a new one made with the
     * current quantity and total, so the bar never holds two buttons.
     */
    @Override
    public void displayViewCartBar(int qty,String amt)
    {
        if (areaButtons.getVisibility() != View.VISIBLE)
        {
            areaButtons.setVisibility(View.VISIBLE);
        }

        //we just have to update the button platform
        areaButtons.removeAllViews();

        //remove and add afresh..
        areaButtons.addView(createButton(areaButtons,qty,amt));

    }

    @Override
    public void hideViewCartBar()
    {
        areaButtons.setVisibility(View.GONE);

    }

    /**
     * Inflates without attaching; the caller adds the view. It refreshes mCartButton and
     * mCartButtonText, which updateShoppingCartText needs, so that call must stay after both are
     * assigned.
     */
    private View createButton(ViewGroup parent,int shoppingCartQty,String totalPrice)
    {
        View view = getLayoutInflater().inflate(R.layout.layout_add_to_cart_button,parent, false);

        // get layout and apply color styles
        mCartButton  = view.findViewById(R.id.cart_button_top_layout);
        TextViewSmallBody1 quantity = view.findViewById(R.id.quantity);
        mCartButtonText = view.findViewById(R.id.cart_button);
        TextViewHeader11 total = view.findViewById(R.id.total);

        SkinUtils.setBackgroundColor(mCartButton, SkinColorType.Primary);
        SkinUtils.setBackgroundColor(quantity, SkinColorType.PrimaryVariant3);
        SkinUtils.setTextColor(quantity, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(mCartButtonText, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(total, SkinColorType.Tertiary10);

        quantity.setText(String.valueOf(shoppingCartQty));
        total.setText(totalPrice);

        updateShoppingCartText();

        SkinUtils.setTextColor(mCartButtonText, SkinColorType.Tertiary10);

        // On tap, the cached delivery choice is first saved into CartManager for the selected
        // outlet. The cart itself is opened by shrinkExpandView once the animation ends, because
        // the button's id is cart_button_top_layout.
        mCartButton.setOnClickListener(v -> {

            String outletCode = PropertyUtils.mSelectedOutlet.code;
            CartManager.setDeliveryLocation(this,outletCode,deliveryOption,mSelectedDeliveryArea,mSelectedDeliveryLocation);
            shrinkExpandView(mCartButton, R.anim.quick_shrink_expand_button);
        });

        return view;

    }

    @Override
    public void updateShoppingCartText() {

        // Does nothing before the cart bar exists. Otherwise the saved cart-type preference picks
        // between view-cart and view-shortlist text, defaulting to view-cart.
        if (mCartButton != null)
        {

            boolean shortList = Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false);
            if(!shortList) {
                mCartButtonText.setText(TranslationUtils.getTranslatedString("valet_product_label.view_cart"));
            }else{
                mCartButtonText.setText(TranslationUtils.getTranslatedString("valet_product_label.view_shortlist"));
            }
        }

    }

    @Override
    public void onQuantityInCartChanged(String outletCode, ShoppingCartItem cartItem, int index)
    {
        // Each cart callback here runs the base class handling first and then lets the presenter
        // refresh counts and the cart bar.
        super.onQuantityInCartChanged(outletCode, cartItem, index);
        mPresenter.onQuantityInCartChanged();
    }

    @Override
    public boolean addToShoppingCart(CategoryItem item , int quantity , String specialInstructions)
    {
        return mPresenter.addToShoppingCart(item, quantity , specialInstructions);
    }

    @Override
    public void onClearCartConfirmationConfirmed(String outletCode)
    {
        super.onClearCartConfirmationConfirmed(outletCode);
        mPresenter.onClearCartConfirmationConfirmed();

    }


    @Override
    public void onRemoveItemConfirmationConfirmed(ShoppingCartItem item)
    {
        super.onRemoveItemConfirmationConfirmed(item);
        mPresenter.onRemoveItemConfirmationConfirmed();
    }


    @Override
    public void onItemAddToCartSucceeded(CategoryItem categoryItem , int quantity)
    {
        super.onItemAddToCartSucceeded(categoryItem, quantity);
        mPresenter.onItemAddToCartSucceeded();
    }


    /**
     * Unlike the neighbouring cart callbacks, this one forwards to the presenter only, without
     * calling the base class.
     */
    @Override
    public void onAddToCartFailed(int errorCode , ArrayList<Integer> errorIndexes , int errorType , ShoppingCartItem item)
    {
        mPresenter.onAddToCartFailed(errorCode, errorIndexes, errorType , item);
    }

    @Override
    public void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> errorIndexes, CategoryItem serviceItem) {
        // Only the code and indexes reach the presenter; the failing service item is not passed
        // on.
        mPresenter.onPostServiceRequestFailed(errorCode,errorIndexes);
    }

    @Override
    public void showGoToDirectContent(View v,String actionType, String actionParameter, String actionUrl) {

        super.showGoToDirectContent(v,actionType,actionParameter,actionUrl);
    }

    /**
     * Uses onDataSetChanged on whichever item adapter the build uses. refreshItemsAdapter below
     * calls notifyDataSetChanged, and only on the standard adapter.
     */
    @Override
    public void refreshItems() {
        if(BuildConfig.IS_Associate_APP){

            if(mSimpleItemsAdapter!=null){
                mSimpleItemsAdapter.onDataSetChanged();
            }
        }else {
            if (mItemsAdapter != null) {
                mItemsAdapter.onDataSetChanged();
            }
        }
    }

    @Override
    protected void updatedDeliveryLocationDetails() {
        mPresenter.displayDeliveryLocationDetails();
    }

    @Override
    protected void refreshItemsAdapter() {
        if (mItemsAdapter != null)
        {
            mItemsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showCartSwitchDialog(ShoppingCartItem item) {

      new CartNewDialog(this,item).show();

    }

    /**
     * Passes the item waiting for a new cart to the presenter, which decides how the new cart is
     * started.
     */
    public void startNewCart(ShoppingCartItem item){
      mPresenter.startNewCart(item);
    }

    @Override
    public void setNumberOfGuests(int count) {
      // The guest count is stored against the currently selected outlet's code, so mSelectedOutlet
      // must be set.
      CartManager.setNumberOfGuests(PropertyUtils.mSelectedOutlet.code,count);
    }

  @Override
  public void startNextActivity(Class<?> cls) {

    // start next activity
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
    {
      startActivityForResult(new Intent(this, cls),mInAppRequestCode , ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }
    else
    {
      startActivityForResult(new Intent(this, cls), mInAppRequestCode);
    }

  }

    @Override
    public void onAddToBasketSucceed() {

    }


  /**
   * Public entry that asks the presenter to reset the delivery time for this screen.
   */
  public void resetDeliveryTime(){
      mPresenter.resetDeliveryTime();
  }

  @Override
  public void onSubmitCartSucceed(GuestOrderContent content) {

  }

  @Override
  public void onSubmitCartFailed(String error) {

  }

  @Override
  public void onNonVerifiedOrderSucceed(GuestOrderContent content) {

  }

  @Override
  public void onNonVerifiedOrderSucceed() {

  }

  @Override
  public void onPostServiceRequestFailed(String error) {

  }

  @Override
  public void onPostServiceRequestSuccess(boolean nonVerifiedGuest){

  }
}
