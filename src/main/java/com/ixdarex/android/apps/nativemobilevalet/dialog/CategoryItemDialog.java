/*
 * Shows one catalog item in a dialog, taking the item from shared PropertyUtils selection state:
 * the main selection, or the related-item selection when isRelatedItem is set. The constructor
 * inflates and binds the layout. onCreate builds the toolbar title and close menu, then calls
 * onConfigurationChanged, which sizes the window and calls refresh. refresh re-reads the item and
 * runs the display steps in a fixed order: setImages fills imageURLs first because the toolbar,
 * image and modifier steps all read it, and displayImages installs the app bar behavior that
 * displayModifiersInformation later casts. dismiss clears the shared selection,
 * dismissKeepInstance leaves it in place, and updateModifierNotSelected scrolls the modifier list
 * to a required modifier.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonElement;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Attribute;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItemButton;
import com.ixdarex.android.apps.mobilevalethelper.object.ItemImage;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.ModifiersComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.ImagesViewPagerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.modifiers.modifier.ModifiersAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.ui.CustomAppBarLayoutBehavior;
import com.ixdarex.android.apps.nativemobilevalet.ui.ExpandableTextView;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareViewPager;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader12;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.AppBarStateChangeListener;
import com.ixdarex.android.apps.nativemobilevalet.utils.AttributesComparator;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Holds a BaseActivity rather than a plain Context because it calls activity methods such as
 * getWindowManager, onLocationButtonClicked, onWebPageButtonClicked and loadInternalContent.
 */
public class CategoryItemDialog extends Dialog {
    private static final String            TAG                                   = "CategoryItemDialog";

    @BindView(R.id.top_layout)
    CoordinatorLayout                      top_layout;
    @BindView(R.id.toolbar)
    Toolbar                                toolbar;
    @BindView(R.id.appbar)
    AppBarLayout                           appbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout               collapsing_toolbar;
    @BindView(R.id.nestedScrollView)
    NestedScrollView                       nestedScrollView;

    @BindView(R.id.images_area)
    FrameLayout                            images_area;
    @BindView(R.id.item_images_view_pager)
    SquareViewPager                        item_images_view_pager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView                      pageIndicatorView;
    @BindView(R.id.images_area_overlay)
    View                                   images_area_overlay;

    @BindView(R.id.text_divider)
    View                                   text_divider;
    @BindView(R.id.text_long)
    TextViewBody3 text_long;
    @BindView(R.id.titles_container)
    LinearLayout                           titles_container;

    /**
     * Not bound by ButterKnife: top_title and expand_text_view are looked up in the titles layout
     * that displayTitles inflates anew on each refresh, and top_toolbar_title is created in code
     * by onCreate.
     */
    private TextViewHeader2 top_title;
    private TextViewHeader2 top_toolbar_title;
    private ExpandableTextView expand_text_view;

    @BindView(R.id.areaInfoButtons)
    LinearLayout                           areaInfoButtons;
    @BindView(R.id.areaComments)
    LinearLayout                           areaComments;

    @BindView(R.id.tv_comments)
    TextViewHeader2 tv_comments;
    @BindView(R.id.et_comments)
    EditTextBody3 et_comments;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count)
    TextViewBaselineBody1 tv_count;

    @BindView(R.id.area_attributes)
    LinearLayout                           area_attributes;

    @BindView(R.id.areaQuantityButtons)
    LinearLayout                           areaQuantityButtons;
    @BindView(R.id.areaButtons)
    LinearLayout                           areaButtons;
    // Related Items Area
    @BindView(R.id.areaRelatedItems)
    LinearLayout                           areaRelatedItems;
    @BindView(R.id.tv_related_items)
    TextViewHeader2 tv_related_items;
    @BindView(R.id.related_items_view_pager)
    ViewPager                              related_items_view_pager;

    @BindView(R.id.recyclerViewModifiers)
    RecyclerView                           recyclerViewModifiers;

    @BindView(R.id.quantityButtons)
    RelativeLayout                         quantityButtons;
    @BindView(R.id.titleHowMany)
    TextViewHeader3 titleHowMany;
    @BindView(R.id.btnPlus)
    RoundButtonHeader5 btnPlus;
    @BindView(R.id.btnMinus)
    RoundButtonHeader5 btnMinus;
    @BindView(R.id.count)
    TextViewHeader3 count;
    @BindView(R.id.error)
    TextViewBody1 error;

    /**
     * Set by refresh from PropertyUtils on each call, so it follows the shared selection rather
     * than keeping its own copy of the item.
     */
    CategoryItem mItem = null;
    /**
     * Updated on every keystroke by the comments TextWatcher, so it always mirrors the comments
     * field's current text.
     */
    String mComments = "";
    /**
     * Only used to build the "(current/max)" counter text shown beside the comments field.
     */
    private int maxLength = 255;

    /**
     * Filled by setImages from the item's image URLs in order; its size decides the close icon
     * tint, whether the app bar can expand, whether swiping is enabled and whether the page
     * indicator shows.
     */
    private ArrayList<String>              imageURLs = new ArrayList<>();

    /**
     * Created only in displayModifiersInformation, so updateModifierNotSelected can use it only
     * after an item with modifiers has been displayed.
     */
    private LinearLayoutManager mLayoutManager;
    int mCount = 1;

    boolean nonVerifiedGuestApproved = false;

    /**
     * Holds a copy of the last list passed to updateModifierNotSelected.
     */
    private ArrayList<Integer> modifierValues = new ArrayList<>();

    protected TextViewSmallBody1 quantity;
    protected TextViewHeader11 total;

    protected BaseActivity mContext;

    private ModifiersAdapter mAdapter;
    /**
     * Written by displayAvailabilityPeriods on every refresh; it stays N_A until the first refresh
     * runs.
     */
    AvailabilityUtils.Availability availability = AvailabilityUtils.Availability.N_A;

    /**
     * Chooses which shared selection refresh reads and dismiss clears, and on phones switches the
     * window from full screen to 85 percent of the display.
     */
    boolean isRelatedItem = false;

    /**
     * Looked up once in the constructor from the main selection's outlet code; it stays null when
     * there is no selection or the selection has no outlet code.
     */
    OutletSettings mOutletSettings = null;

    /**
     * Percent open from the previous app bar offset callback; starting at 0 lets the first
     * non-zero offset run the expanded-state branch once.
     */
    private int lastToolbarPercentOpen = 0;

    public CategoryItemDialog(final BaseActivity context) {
        super(context);
        mContext = context;
        // Must be requested before setContentView, which the platform requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.content_item);
        // Binding right after setContentView makes every @BindView field usable from the rest of
        // the constructor onward.
        ButterKnife.bind(this);
        // Guards on both the selection and its outlet code so the lookup is skipped when there is
        // nothing to look up.
        if (PropertyUtils.mSelectedCategoryItem != null && PropertyUtils.mSelectedCategoryItem.outletCode != null)
            mOutletSettings = ContentManager.getOutletSettings(PropertyUtils.mSelectedCategoryItem.outletCode);

        // SNAP_TO_START makes a smooth scroll stop with the target row aligned to the top of the
        // modifier list, so the required modifier appears first.
        smoothScroller = new LinearSmoothScroller(this.mContext) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The direction follows the selected language, and falls back to left-to-right when no
        // language is selected.
        if (LanguagesManager.getSelectedLanguage() != null && LanguagesManager.getSelectedLanguage().rightToLeft)
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Clears any existing toolbar children so the title view added next is the only custom
        // child. The menu is inflated afterwards, and setToolbar depends on it to find the close
        // item.
        toolbar.removeAllViews();

        top_toolbar_title = new TextViewHeader2(mContext);
        top_toolbar_title.setMaxLines(1);
        top_toolbar_title.setMinLines(1);
        top_toolbar_title.setEllipsize(TextUtils.TruncateAt.END);
        toolbar.addView(top_toolbar_title);

        toolbar.inflateMenu(R.menu.menu_close);
        // Sizing, styling and the first refresh all run from here, so content is filled only after
        // the title view and menu exist.
        onConfigurationChanged();


    }

    public void onConfigurationChanged() {

        final DisplayMetrics metrics = new DisplayMetrics();
        // The animation style is set on the window attributes before the layout changes below are
        // applied.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int w = metrics.widthPixels;
        final int h = metrics.heightPixels;
        if (PropertyUtils.isTablet) {
            // Tablets get 65 percent of the screen width in portrait and 45 percent in landscape,
            // plus 85 percent of the height. For example, a 1200x1920 portrait screen gives a
            // 780x1632 window.
            int width = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (w*0.65f) : (int) (w*0.45f);
            getWindow().setLayout(width, (int) (h * 0.85f));
        } else {
            // On phones, a related item opens as an 85 percent window, presumably over the main
            // item, while a main item fills the screen.
            if (isRelatedItem)
                getWindow().setLayout((int) (w * 0.85f), (int) (h * 0.85f));
            else
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // A transparent window background keeps the platform's default dialog frame from drawing
        // around the sized content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        SkinUtils.setBackgroundColor(error, SkinColorType.StatusNegative);
        SkinUtils.setTextColor(error, SkinColorType.Tertiary10);
        // Hides any error from an earlier showError call whenever the layout is re-applied.
        error.setVisibility(View.GONE);

        // The keyboard starts hidden, and the window resizes rather than pans when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Re-reads the selection and rebuilds all item content, so calling this again after a
        // rotation or a selection change refreshes the whole dialog.
        refresh();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Closes the dialog but leaves the PropertyUtils selection alone, so a later refresh can show
     * the same item again.
     */
    public void dismissKeepInstance() {
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the comments field's window token before the window goes
            // away.
            imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {

        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);

            // Clears only the selection this dialog was showing, so closing a related-item dialog
            // leaves the main item selected.
            if (!isRelatedItem) {
                PropertyUtils.mSelectedCategoryItem = null;
                PropertyUtils.mSelectedCategoryItemIndex = 0;
            } else {
                PropertyUtils.mSelectedRelatedCategoryItem = null;
                PropertyUtils.mSelectedRelatedCategoryItemIndex = 0;
            }
        }
        super.dismiss();
    }

    public void refresh() {
        if (mContext != null) {

            // Both the item and the isRelatedItem flag are read afresh here, so setting the flag
            // before calling refresh switches which item is shown.
            if (!isRelatedItem)
                mItem = PropertyUtils.mSelectedCategoryItem;
            else
                mItem = PropertyUtils.mSelectedRelatedCategoryItem;

            SkinUtils.setBackgroundColor(nestedScrollView, SkinColorType.Tertiary6);

            // With no selected item nothing is rebuilt, and the views keep whatever the previous
            // refresh put in them.
            if (mItem != null) {
                // Must run first: setToolbar, displayImages, displayImagesToolbar, the app bar
                // listener and displayModifiersInformation all read imageURLs.
                setImages();

                setToolbar();

                displayTitles();

                displayImages();
                displayImagesToolbar();

                displayDescription();

                displayAttributesInformation();

                displayInfoButtons();

                displayModifiersInformation();
            }
        }
    }

    private void setImages() {

        // The list is cleared and refilled only when the item has at least one image; otherwise
        // imageURLs is left as it was.
        if (mItem.itemImages != null && mItem.itemImages.size() > 0) {
            imageURLs.clear();
            for (ItemImage itemImage : mItem.itemImages)
                imageURLs.add(itemImage.url);
        }
    }

    private void setToolbar() {
        Drawable closeBtnDrawable;
        // Context.getDrawable exists from API 21 (Lollipop); older versions go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            closeBtnDrawable = mContext.getDrawable(R.drawable.ic_action_cancel);
        else
            closeBtnDrawable = mContext.getResources().getDrawable(R.drawable.ic_action_cancel);

        // Tertiary10 is used when there are images behind the icon and Tertiary1 when there are
        // none. The offset listener in displayTitles switches between the same two tints as the
        // bar collapses and expands.
        if (imageURLs.size() > 0)
            SkinUtils.setColorFilter(closeBtnDrawable, SkinColorType.Tertiary10);
        else
            SkinUtils.setColorFilter(closeBtnDrawable, SkinColorType.Tertiary1);

        // This relies on onCreate having inflated R.menu.menu_close; without that menu, findItem
        // returns nothing to set the icon on.
        MenuItem close_action = toolbar.getMenu().findItem(R.id.action_close);
        close_action.setIcon(closeBtnDrawable);
        close_action.setOnMenuItemClickListener(menuItem -> {
            // Goes through the overridden dismiss, so closing with the icon also clears the shared
            // selection.
            dismiss();
            return true;
        });

    }

    private void displayTitles() {

        // The layout is inflated without attaching it and the old children are removed first, so
        // repeated refreshes replace the titles block instead of stacking copies.
        View tv = LayoutInflater.from(mContext).inflate(R.layout.content_item_titles, titles_container, false);
        titles_container.removeAllViews();
        titles_container.addView(tv);

        // Runs on the freshly inflated view because the availability badge lives inside it; it
        // also updates the availability field.
        displayAvailabilityPeriods(tv);

        top_title = (TextViewHeader2) tv.findViewById(R.id.top_title);
        expand_text_view = (ExpandableTextView) tv.findViewById(R.id.expand_text_view);

        SkinUtils.setTextColor(top_title, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(text_long, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(top_toolbar_title, SkinColorType.Tertiary1);

        // Html.fromHtml strips any markup in the item name, and trim drops surrounding whitespace
        // before the same text goes into both title views.
        top_toolbar_title.setText(Html.fromHtml(mItem.name).toString().trim());
        top_title.setText(Html.fromHtml(mItem.name).toString().trim());

        SkinUtils.setBackgroundColor(titles_container, SkinColorType.Tertiary8);

        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(final AppBarLayout appBarLayout, final State state) {
                switch (state) {
                    case COLLAPSED:

                        break;
                }
            }

            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {

                // Converts the offset into how open the bar is, using integer division. For
                // example, with a 600px app bar and a 100px toolbar the divisor is -500: an offset
                // of 0 gives 100, -250 gives 100-50 = 50, and -500 gives 100-100 = 0, which means
                // fully collapsed.
                int percentOpen = 100 - Math.round(verticalOffset * 100 / (-appbar.getHeight() + toolbar.getHeight()));

                // While the bar stays partly or fully open, only the value is recorded. The fade
                // logic runs only at 0, or on the first non-zero value after 0, so the fades fire
                // once per change between collapsed and open.
                if (percentOpen > 0 && lastToolbarPercentOpen > 0) {
                    lastToolbarPercentOpen = percentOpen;
                    return;
                }
                lastToolbarPercentOpen = percentOpen;

                // When fully collapsed, the toolbar title and a dark close icon replace the large
                // title, the image pager and the page indicator.
                if (percentOpen == 0) {
                    SkinUtils.setColorFilter(toolbar.getMenu().findItem(R.id.action_close).getIcon(), SkinColorType.Tertiary1);

                    // Each fade is guarded by the view's current visibility, and fadeOut/fadeIn
                    // set that visibility. Repeated callbacks at 0 therefore do not restart an
                    // animation.
                    if (top_toolbar_title.getVisibility() == View.INVISIBLE)
                        fadeIn(top_toolbar_title);

                    if (top_title.getVisibility() == View.VISIBLE)
                        fadeOut(top_title);

                    if (item_images_view_pager.getVisibility() == View.VISIBLE)
                        fadeOut(item_images_view_pager);

                    // The page indicator is faded only when there is more than one image, which
                    // matches the only case in which displayImagesToolbar shows it.
                    if (imageURLs.size() > 1 && pageIndicatorView.getVisibility() == View.VISIBLE)
                        fadeOut(pageIndicatorView);

                } else {
                    if (imageURLs.size() > 0)
                        SkinUtils.setColorFilter(toolbar.getMenu().findItem(R.id.action_close).getIcon(), SkinColorType.Tertiary10);
                    else
                        SkinUtils.setColorFilter(toolbar.getMenu().findItem(R.id.action_close).getIcon(), SkinColorType.Tertiary1);

                    if (top_toolbar_title.getVisibility() == View.VISIBLE)
                        fadeOut(top_toolbar_title);

                    if (top_title.getVisibility() == View.INVISIBLE)
                        fadeIn(top_title);

                    if (item_images_view_pager.getVisibility() == View.INVISIBLE)
                        fadeIn(item_images_view_pager);

                    if (imageURLs.size() > 1 && pageIndicatorView.getVisibility() == View.INVISIBLE)
                        fadeIn(pageIndicatorView);
                }
            }
        });

    }

    /**
     * The view is set to INVISIBLE, not GONE, when the animation ends. This keeps its space in the
     * layout and makes the offset listener's INVISIBLE checks match afterwards.
     */
    private void fadeOut(final View view) {
        animate(view, new AlphaAnimation(1, 0), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
    }

    /**
     * The view becomes VISIBLE as the animation starts, so it is drawn while its alpha rises from
     * 0 to 1.
     */
    private void fadeIn(final View view) {
        animate(view, new AlphaAnimation(0, 1), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
    }

    /**
     * Both fades share this setup: 200 ms with a linear interpolator, replacing any animation
     * already running on the view.
     */
    private void animate(final View view, Animation animation, Animation.AnimationListener listener) {
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    private void displayImages() {

        ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).setBehavior(new CustomAppBarLayoutBehavior());
        // Hidden here first; displayImagesToolbar shows it again only when there is more than one
        // image.
        pageIndicatorView.setVisibility(View.GONE);

        if (imageURLs.size() == 0) {
            images_area.setVisibility(View.GONE);
            images_area_overlay.setVisibility(View.GONE);
            // With no images the bar is collapsed immediately, without animation, and disabled, so
            // the empty image area cannot be expanded.
            lockAppBarClosed();
        } else {
            images_area.setVisibility(View.VISIBLE);
            // With images the bar expands with animation and is enabled so the user can collapse
            // it by scrolling.
            unlockAppBarOpen();
        }

    }

    private void lockAppBarClosed() {
        appbar.setExpanded(false, false);
        appbar.setActivated(false);
        appbar.setEnabled(false);
    }

    private void unlockAppBarOpen() {
        appbar.setExpanded(true, true);
        appbar.setActivated(true);
        appbar.setEnabled(true);
    }

    private void displayImagesToolbar() {

        // Sets the image area visible whatever the image count. Because refresh calls this after
        // displayImages, this is the visibility the image area ends up with.
        images_area.setVisibility(View.VISIBLE);
        item_images_view_pager.setVisibility(View.VISIBLE);

        // A new adapter is built from the current imageURLs on each refresh, using the
        // application's shared Picasso instance for loading.
        final ImagesViewPagerAdapter adapter = new ImagesViewPagerAdapter(mContext, ((MobileValetApp) mContext.getApplication()).picasso, imageURLs);
        item_images_view_pager.setAdapter(adapter);

        // Paging is enabled only when there are at least two images.
        item_images_view_pager.setEnabled(imageURLs.size() > 1);
        if (imageURLs.size() > 1) {
            pageIndicatorView.setVisibility(View.VISIBLE);
            pageIndicatorView.setViewPager(item_images_view_pager);
            pageIndicatorView.setAnimationType(AnimationType.SLIDE);
            pageIndicatorView.setRadius(5);
        }

    }

    private void displayDescription() {

        // The short text is given a trailing newline whenever shortDescription is non-null, even
        // when it is empty. Both texts have HTML removed and are trimmed.
        String shortText = mItem.shortDescription != null ? Html.fromHtml(mItem.shortDescription).toString().trim() + "\n" : "";
        String longText = mItem.longDescription != null ? Html.fromHtml(mItem.longDescription).toString().trim() : "";

        // Products and services show their whole description in the expandable view. Any other
        // type splits it: short text in the expandable view, long text in the separate text_long
        // block under a divider.
        if (mItem.type.equals("Product") || mItem.type.equals("Service")) {

            text_divider.setVisibility(View.GONE);
            text_long.setVisibility(View.GONE);

            // Empty only when both descriptions are null. For example, shortDescription "Hot" and
            // longDescription "Served with fries" give "Hot\n\nServed with fries", because a
            // second newline is inserted between the parts.
            if (TextUtils.isEmpty(shortText + longText)) {
                expand_text_view.getButton().setVisibility(View.GONE);
                expand_text_view.setVisibility(View.GONE);
                expand_text_view.setMaxCollapsedLines(0);
            } else {
                String text = shortText + "\n" + longText;

                expand_text_view.setVisibility(View.VISIBLE);
                // The text starts collapsed to three lines, with the expand button offering the
                // rest.
                expand_text_view.setMaxCollapsedLines(3);
                expand_text_view.setTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));
                expand_text_view.setText(text);
                // Without modifiers, the limit is raised to 9999 lines so the full description
                // shows at once.
                if (mItem.modifiers == null || mItem.modifiers.size() == 0)
                    expand_text_view.setMaxCollapsedLines(9999);
            }

        } else {

            expand_text_view.setVisibility(View.GONE);
            text_divider.setVisibility(View.GONE);
            text_long.setVisibility(View.GONE);

            // For other types the short text is never collapsed, because the line limit is set to
            // 9999.
            if (!TextUtils.isEmpty(shortText)) {
                expand_text_view.setVisibility(View.VISIBLE);

                expand_text_view.setTextColor(SkinUtils.getColor(SkinColorType.Tertiary2));
                expand_text_view.setMaxCollapsedLines(9999);
                expand_text_view.setText(shortText);
            }

            // The divider and text_long block appear only when there is long text, and both are
            // styled here each time they are shown.
            if (!TextUtils.isEmpty(longText)) {
                text_divider.setVisibility(View.VISIBLE);
                text_long.setVisibility(View.VISIBLE);

                SkinUtils.setBackgroundColor(text_long, SkinColorType.Tertiary8);
                SkinUtils.setBackgroundColor(text_divider, SkinColorType.Tertiary5);
                SkinUtils.setTextColor(text_long, SkinColorType.Tertiary2);
                text_long.setText(longText);
            }
        }

    }

    private void displayInfoButtons() {

        if (mItem.buttons != null && mItem.buttons.size() > 0) {
            areaInfoButtons.setVisibility(View.VISIBLE);
            // Old buttons are removed before the item's buttons are added again, so a refresh does
            // not duplicate them.
            areaInfoButtons.removeAllViews();

            for (CategoryItemButton button : mItem.buttons)
                areaInfoButtons.addView(createButton(button));
        }

    }

    private View createButton(final CategoryItemButton buttonItem) {
        final ButtonHeader12 button = new ButtonHeader12(mContext);
        button.setText(buttonItem.name);
        button.setSupportAllCaps(false);
        SkinUtils.setTextColor(button, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(button, SkinColorType.Secondary);

        button.setGravity(Gravity.CENTER);
        button.setMaxLines(1);
        // Padding and margins are raw pixel values, while the height goes through dpAsPixels. At a
        // density of 2.0, for example, the button is 110px tall but still padded by 22 and 17px.
        button.setPadding(22, 17, 22, 17);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpAsPixels(55));
        layoutParams.setMargins(20, 0, 20, 20);
        button.setLayoutParams(layoutParams);
        // The click first plays the shrink-expand animation; the button's action runs only when
        // that animation ends.
        button.setOnClickListener(view -> shrinkExpandView(buttonItem, button, R.anim.quick_shrink_expand_button));
        return button;
    }

    private void shrinkExpandView(final CategoryItemButton buttonItem, final View view, final int animationId) {
        Animation animation = AnimationUtils.loadAnimation(mContext, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Buttons with both a type and a parameter are handled here by type. Any other
                // type with a parameter does nothing, and a missing type or parameter hands
                // everything to loadInternalContent.
                if (buttonItem.type != null && buttonItem.parameter != null) {
                    if (buttonItem.type.equalsIgnoreCase("location")) {
                        try {
                            // The parameter is expected as "lat,lng", for example "51.5,-0.12". A
                            // non-numeric part or a value without a comma is caught and the click
                            // does nothing.
                            String[] strArray = buttonItem.parameter.split(",");
                            Double lat = Double.parseDouble(strArray[0]);
                            Double lng = Double.parseDouble(strArray[1]);
                            final LatLng location = new LatLng(lat, lng);
                            // Hands the button name and parsed position to the activity, which
                            // decides how to show the location.
                            mContext.onLocationButtonClicked(buttonItem.name, location);
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else if (buttonItem.type.equalsIgnoreCase("webpage")) {
                        mContext.onWebPageButtonClicked(buttonItem.name, buttonItem.parameter);
                    } else if (buttonItem.type.equalsIgnoreCase("pdf")) {
                        mContext.onWebPageButtonClicked(buttonItem.name, buttonItem.parameter);
                    }
                } else {
                    // The tapped view and the raw, possibly null, type and parameter go to the
                    // activity's internal content loader, with the remaining three arguments null.
                    mContext.loadInternalContent(view, buttonItem.name, buttonItem.type, buttonItem.parameter, null, null, null);
                }

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    private int dpAsPixels(final int dp) {
        // Converts dp to pixels with the screen density. For example, 55dp at density 3.0 gives
        // 165px, and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    // ============================
    // Comments
    // ============================
    void displayCommentsArea() {
        areaComments.setVisibility(View.VISIBLE);
        SkinUtils.setTextColor(tv_comments, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(et_comments, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(tv_count, SkinColorType.Tertiary3);

        // Shows the current length against maxLength; with no text yet this reads "(0/255)".
        String count = "(" + String.valueOf(mComments.length()) + "/" + String.valueOf(maxLength) + ")";
        tv_count.setText(count);

        // Any type other than "Product" gets the service wording for the field title.
        String titleKey = mItem.type.equals("Product") ? "valet_product_free_text_field_title" : "valet_product_free_text_field_title_service";

        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any open keyboard before the area is set up.
        imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);

        tv_comments.setText(TranslationUtils.getTranslatedString(titleKey));
        et_comments.setHint(TranslationUtils.getTranslatedString("valet_product_label.text_option_placeholder"));

        et_comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Keeps mComments and the counter in step on every change; for example, typing "No
                // ice" shows "(6/255)".
                mComments = s.toString();
                String countText = "(" + String.valueOf(mComments.length()) + "/" + String.valueOf(maxLength) + ")";
                tv_count.setText(countText);
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        et_comments.setOnEditorActionListener((textView, action, keyEvent) -> {
            // On the keyboard's Done action the keyboard is hidden and the field loses focus.
            if (action == EditorInfo.IME_ACTION_DONE) {
                imm.hideSoftInputFromWindow(et_comments.getWindowToken(), 0);
                et_comments.clearFocus();
            }
            // Returning false leaves the editor action unconsumed, so the platform's default
            // handling still runs.
            return false;
        });
    }

    // ==================================
    // Attributes
    // ==================================
    private void displayAttributesInformation() {
        if (mItem != null && mItem.attributes != null && mItem.attributes.size() > 0) {
            // Sorts the item's own attribute list in place with AttributesComparator, so the
            // display order is also kept on the shared item.
            Collections.sort(mItem.attributes, new AttributesComparator());
            area_attributes.setVisibility(View.VISIBLE);
            // Old rows are removed before the sorted attributes are added again, so a refresh does
            // not duplicate rows.
            area_attributes.removeAllViews();
            for (Attribute attribute : mItem.attributes) {
                // Null entries are skipped, and each row is built inside its own try, so one
                // failing attribute is logged and the remaining rows are still added.
                if(attribute != null) {
                    try{
                        View view = createAttributeView(attribute);
                        if(view != null) {
                            area_attributes.addView(view);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        } else {
            area_attributes.setVisibility(View.GONE);
        }
    }

    private View createAttributeView(final Attribute attribute) {
        View view = mContext.getLayoutInflater().inflate(R.layout.layout_attribute_field, area_attributes, false);

        TextViewHeader6 key = (TextViewHeader6) view.findViewById(R.id.key);
        TextViewHeader6 value = (TextViewHeader6) view.findViewById(R.id.value);

        SkinUtils.setBackgroundColor(key, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(value, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(key, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(value, SkinColorType.Tertiary2);

        key.setText(attribute.name);

        StringBuilder sb = new StringBuilder();
        try{
            // Each value is read as a string and followed by ", ". If reading fails, the catch
            // swallows the error and the row shows whatever was appended before it.
            if (attribute.values.size() > 0) {
                for (JsonElement element : attribute.values)
                    sb.append(element.getAsString() + ", ");
                // Removes the trailing separator; for example, values S and M build "S, M, ",
                // which becomes "S, M".
                if (sb.length() >= 2)
                    sb = new StringBuilder(sb.substring(0, sb.length() - 2));
            }
         }catch (Exception e){

        }
        value.setText(sb.toString());

        return view;
    }

    private void displayAvailabilityPeriods(View view) {

        LinearLayout areaAvailability = (LinearLayout) view.findViewById(R.id.areaAvailability);
        ImageView imageAvailability = (ImageView) view.findViewById(R.id.imageAvailability);
        TextViewBody2 textAvailability = (TextViewBody2) view.findViewById(R.id.textAvailability);

        // Availability is judged against the delivery time the cart holds for this item's outlet.
        Date deliveryDate = CartManager.getDeliveryTime(mItem.outletCode);

        Section section = PropertyUtils.mSelectedSection;
        // The section already selected in PropertyUtils is preferred; it is looked up by the
        // item's section code only when none is selected.
        if (section == null)
            section = ContentManager.getSection(mItem.sectionCode);

        // Stored in the availability field as well as used below, so the field reflects the latest
        // refresh.
        availability = AvailabilityUtils.isCategoryItemAvailable(section, mItem, deliveryDate);
        ArrayList<String> availabilityPeriods = AvailabilityUtils.getCategoryItemAvailabilityPeriods(section, mItem, deliveryDate);

        // Made INVISIBLE rather than GONE, so the badge keeps its space in the titles layout when
        // availability is unknown or there are no periods.
        if (availability == AvailabilityUtils.Availability.N_A || availabilityPeriods == null || availabilityPeriods.size() <= 0) {
            areaAvailability.setVisibility(View.INVISIBLE);
            return;
        }

        areaAvailability.setVisibility(View.VISIBLE);

        areaAvailability.setBackgroundResource(R.drawable.rounded_corner);
        SkinUtils.setColorFilter(areaAvailability.getBackground(), SkinColorType.Tertiary1);
        // An alpha of 178 out of 255 leaves the badge background about 70 percent opaque.
        areaAvailability.getBackground().setAlpha(178);

        SkinUtils.setTextColor(textAvailability, SkinColorType.Tertiary10);

        // Only an available item swaps the image overlay to the gradient drawable; an unavailable
        // one keeps the overlay as it was and gets the unavailable icon.
        if (availability == AvailabilityUtils.Availability.AVAILABLE) {
            imageAvailability.setImageResource(R.drawable.icon_available);

            SkinUtils.setBackgroundColor(images_area_overlay, SkinColorType.Tertiary1);
            images_area_overlay.setBackgroundResource(R.drawable.content_item_gradient);
        } else
            imageAvailability.setImageResource(R.drawable.icon_unavailable);

        // Periods are joined after the translated prefix with ", ". For example, the periods
        // 08:00-11:00 and 18:00-22:00 give the prefix followed by "08:00-11:00, 18:00-22:00".
        StringBuilder sb = new StringBuilder(TranslationUtils.getTranslatedString("valet_product_available_between") + " " + availabilityPeriods.get(0));
        if (availabilityPeriods.size() > 1) {
            for (int i = 1; i < availabilityPeriods.size(); i++) {
                sb.append(", ");
                sb.append(availabilityPeriods.get(i));
            }
        }
        textAvailability.setText(sb.toString());
    }

    private void displayModifiersInformation() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // The cast below works because displayImages has already installed a
        // CustomAppBarLayoutBehavior during the same refresh. Whether that behavior is enabled
        // depends on the item having images.
        if ( mItem.modifiers != null &&  mItem.modifiers.size() > 0) {

            ((CustomAppBarLayoutBehavior) params.getBehavior()).setEnabled(imageURLs.size() > 0);

            // Sorts the modifiers of the item shown, main or related.
            Collections.sort(mItem.modifiers, new ModifiersComparator());

            // Clears the missing flag, every option and sub-option quantity and every
            // sub-modifier's expanded state on the shared item, so each refresh starts with no
            // selections.
            for (Modifier modifier : mItem.modifiers) {
                modifier.isMissing = false;
                if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {
                    for (ModifierOption modifierOption : modifier.modifierOptions) {
                        modifierOption.quantity = 0;
                        if (modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0) {
                            for (SubModifier subModifier : modifierOption.subModifiers) {
                                subModifier.expanded = false;
                                if (subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0) {
                                    for (ModifierOption subModifierOption : subModifier.modifierOptions) {
                                        subModifierOption.quantity = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            SkinUtils.setBackgroundColor(recyclerViewModifiers, SkinColorType.Tertiary10);
            recyclerViewModifiers.setVisibility(View.VISIBLE);
            // The related items area is hidden whenever the item has modifiers.
            areaRelatedItems.setVisibility(View.GONE);
            // A new layout manager and adapter are created on each refresh;
            // updateModifierNotSelected uses these two fields to scroll to and mark required
            // modifiers.
            mLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewModifiers.setLayoutManager(mLayoutManager);
            // The adapter is given the item and its sorted, reset modifier list.
            mAdapter = new ModifiersAdapter(mContext, mItem, mItem.modifiers);
            recyclerViewModifiers.setAdapter(mAdapter);

        } else {
            recyclerViewModifiers.setVisibility(View.GONE);
        }

    }

    public void showButton() { }

    public void hideProgressBar() {}

    /**
     * Null or empty messages are ignored; a shown error stays until onConfigurationChanged hides
     * it again.
     */
    public void showError(String error) {
        if(!TextUtils.isEmpty(error)){
            this.error.setVisibility(View.VISIBLE);
            this.error.setText(error);
        }
    }

    /**
     * Created in the constructor; a target position is set on it before each smooth scroll.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    public void updateModifierNotSelected(ArrayList<Integer> toBeChecked, int position) {

        // The first entry of the list is the scroll target, so the list must contain at least one
        // position. mLayoutManager and mAdapter exist only after displayModifiersInformation has
        // shown an item with modifiers.
        if (toBeChecked != null) {

            // Scrolls the modifier list so the first listed modifier lines up with the top of the
            // list.
            smoothScroller.setTargetPosition(toBeChecked.get(0));
            mLayoutManager.startSmoothScroll(smoothScroller);
            // Tells the adapter which positions are required but unselected, so it can update
            // those rows.
            mAdapter.updateRequiredModifier(toBeChecked);
            // Stores a copy, so later changes to the caller's list do not affect modifierValues.
            modifierValues = new ArrayList<>(toBeChecked);
        }
    }

    public void refreshPrice() {

    }

    public void onRelatedItemAddToCartSucceeded(CategoryItem categoryItem) {

    }

    public void setNonVerifiedGuestApproved() {

    }


}
