/*
 * Builds the home screen: a row or grid of shortcut icons, an optional welcome banner and a stack
 * of widget rows sized from the screen width. The hosting activity pushes data in through
 * displayShortcuts, displayWidgets, refreshWelcomeMessage and the various refresh methods.
 * displayShortcuts and displayWidgets store their lists before checking for a context, so data
 * that arrives early survives and refresh can replay it on resume. buildWidgets lays widgets out
 * into horizontal rows by a span count and keeps references to the weather, mobile key, sign-in
 * and alarm views, so their refresh methods can later update them in place. Taps are reported back
 * to the activity as string events through OnClickListener.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Forecast;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HomePageShortcutsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HomepageAdStreamWidgetPagerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.ui.MyRollPagerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader14;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader7;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Requires its host to be a HomePageActivity that implements both listener interfaces, which
 * onAttach enforces. The stored lists and view references are reused by every rebuild while the
 * instance is retained.
 */
public class NewHomePageFragment extends BaseFragment
{
    private static final String TAG = "NewHomePageFragment";

    @BindView(R.id.tv_no_items)
    TextViewHeader1 tv_no_items;

    @BindView(R.id.recyclerViewShortcuts)
    RecyclerView recyclerViewShortcuts;

    @BindView(R.id.welcomeContainer)
    FrameLayout welcomeContainer;

    @BindView(R.id.layoutWidgetContainer)
    LinearLayout layoutWidgetContainer;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private View mWelcomeMessage;
    /**
     * References to the most recently inflated special widget views; each refresh method returns
     * early while its reference is null, and each rebuild replaces the reference, so only the last
     * widget of each kind gets updated.
     */
    private View mWeatherWidget;
    private View mMobileKeyWidget;
    /**
     * Last mobile key and Bluetooth state passed to refreshMobileKeyWidget, kept so that a widget
     * inflated later starts in that state.
     */
    private boolean mMobileKeyReady = false;
    private boolean mBluetoothEnabled = false;
    private View mAlarmWidget;
    private View mSignInWidget;

    /**
     * Latest lists from the activity; null means not yet received, which refresh treats
     * differently from an empty list when it chooses the shortcut layout.
     */
    private ArrayList<HomePageWidget> mShortcuts;
    private ArrayList<HomePageWidget> mWidgets;
    /**
     * Chooses the scroll view's background skin in onCreateView: the overlay colour when a
     * background image sits behind the page, Tertiary6 otherwise.
     */
    private boolean mIsBackgroundImageAvailable = false;

    /**
     * Leaves the background image flag false, so a fragment built this way uses the plain
     * Tertiary6 background.
     */
    public NewHomePageFragment ()
    {
    }

    public NewHomePageFragment (boolean isBackgroundImageAvailable)
    {
        mIsBackgroundImageAvailable = isBackgroundImageAvailable;
    }

    /**
     * Click events sent to the activity are "textwidget" and "banner" with the widget or banner as
     * payload, "weather", "MobileKey", "EnableBluetooth" and "SignIn" with null, and "SET_ALARM"
     * or "CANCEL_ALARM" with the alarm widget view.
     */
    public interface OnClickListener
    {
        void OnClickSelected (View view, String clickEvent,Object object);
    }

    /**
     * Lets the activity know an alarm widget was inflated; createAlarmWidget calls it before the
     * widget is first filled.
     */
    public interface OnAlarmWidgetListener
    {
        void OnAlarmWidgetCreated ();
    }

    OnClickListener onClickListener = null;
    OnAlarmWidgetListener onAlarmWidgetListener = null;

    /**
     * With the instance retained, mShortcuts and mWidgets outlive the view, and the refresh in
     * onResume rebuilds the new view from them.
     */
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // Keep the fragment across configuration changes
        setRetainInstance (true);
    }

    @Override
    public void onAttach (Context context)
    {
        super.onAttach (context);
        // The cast throws ClassCastException if the host is not a HomePageActivity; the two checks
        // below then require both listener interfaces and rethrow with a readable message.
        mContext = (HomePageActivity) context;

        try
        {
            onClickListener = (OnClickListener) mContext;
        } catch (ClassCastException e)
        {
            throw new ClassCastException (mContext.toString () + " must implement OnClickListener");
        }

        try
        {
            onAlarmWidgetListener = (OnAlarmWidgetListener) mContext;
        } catch (ClassCastException e)
        {
            throw new ClassCastException (mContext.toString () + " must implement OnAlarmWidgetListener");
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, because the fragment manager adds the returned view;
        // ButterKnife must bind before the background is set, since nestedScrollView is one of the
        // bound fields.
        View view = inflater.inflate (R.layout.content_homepage, container, false);
        ButterKnife.bind (this, view);

        if (mIsBackgroundImageAvailable)
        {
            SkinUtils.setBackgroundColor (nestedScrollView, SkinColorType.OverlayHome);
        } else SkinUtils.setBackgroundColor (nestedScrollView, SkinColorType.Tertiary6);

        return view;
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged (newConfig);
    }

    @Override
    public void onResume ()
    {
        super.onResume ();
        // Rebuilds everything from the stored lists each time the fragment becomes visible, using
        // the orientation recorded last.
        refresh (mOrientation);
    }

    @Override
    public void refresh (int orientation)
    {
        // Orientation is stored before the mContext check, so buildWidgets uses it even when this
        // call arrives before attach.
        mOrientation = orientation;

        // In case this is coming too early
        if (mContext == null) return;

        // The hasWidgets flag is true whenever a widget list has been received, even an empty one;
        // with mWidgets empty but non-null, for example, the shortcuts go into a horizontal single
        // row instead of the grid.
        if (mShortcuts != null)
            displayShortcuts (mWidgets != null, mShortcuts);
        if (mWidgets != null) displayWidgets (mWidgets);

        // Check both, if no widget and no shortcuts shows up. Show the "Nothing Found" message.
        if ((mShortcuts == null || mShortcuts.size () == 0)
            && (mWidgets == null || mWidgets.size () == 0))
        {
            // The empty message is turned on only here; displayShortcuts and displayWidgets hide
            // it again once either list has items.
            tv_no_items.setVisibility (View.VISIBLE);
            SkinUtils.setTextColor (tv_no_items, SkinColorType.Tertiary1);
            tv_no_items.setText (TranslationUtils.getTranslatedString ("valet_product.no_widgets_added"));
        }

        // Update forecast
        updateForecast ();

        // Update alarm
        refreshAlarmWidget (GuestManager.getAlarmTime ());
    }

    /**
     * Called by the activity when new forecast data arrives; it only redraws the existing weather
     * view and does not rebuild the widget rows.
     */
    public void updateForecast ()
    {
        // In case this is coming too early
        if (mContext == null) return;

        // Update forecast widget
        refreshWeatherWidget (ContentManager.getForecast ());
    }

    public void displayShortcuts (boolean hasWidgets, ArrayList<HomePageWidget> shortcuts)
    {
        // Keep this, it is needed on refresh
        mShortcuts = shortcuts;

        // In case this is coming too early
        if (mContext == null) return;

        // An empty list hides the shortcut strip but leaves tv_no_items alone, so refresh decides
        // whether the empty message is needed.
        if (shortcuts == null || shortcuts.size () == 0)
        {
            recyclerViewShortcuts.setVisibility (View.GONE);
            return;
        }

        recyclerViewShortcuts.setVisibility (View.VISIBLE);
        tv_no_items.setVisibility (View.GONE);

        // A new adapter is created on every call; the last argument tells it whether the shortcuts
        // are shown without widgets.
        HomePageShortcutsAdapter adapter = new HomePageShortcutsAdapter ((HomePageActivity) mContext, shortcuts, !hasWidgets);
        recyclerViewShortcuts.setAdapter (adapter);

        // Each dimension as read is then treated as a dip count by applyDimension, so the final
        // margin is that number multiplied by the display density.
        int shortcutContainerMargin = (int) mContext.getResources ().getDimension (R.dimen.homepage_shortcut_container_margin);
        int shortcutContainerMarginTop = (int) mContext.getResources ().getDimension (R.dimen.homepage_shortcut_margin_top);
        int shortcutContainerMarginBottom = (int) mContext.getResources ().getDimension (R.dimen.homepage_shortcut_margin_bottom);

        int margin = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, shortcutContainerMargin, getResources ().getDisplayMetrics ());
        int margin_top = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, shortcutContainerMarginTop, getResources ().getDisplayMetrics ());
        int margin_bottom = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, shortcutContainerMarginBottom, getResources ().getDisplayMetrics ());

        LinearLayout.LayoutParams shortcutLayoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shortcutLayoutParams.setMargins (margin, margin_top, margin, margin_bottom);
        shortcutLayoutParams.gravity = Gravity.CENTER;
        recyclerViewShortcuts.setLayoutParams (shortcutLayoutParams);

        // With widgets below, shortcuts sit in one horizontally scrolling row; alone, they fill a
        // grid of 6 columns on tablets or 3 on phones, so 7 shortcuts on a phone make rows of 3, 3
        // and 1.
        if (hasWidgets)
        {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager (mContext, RecyclerView.HORIZONTAL, false);
            recyclerViewShortcuts.setLayoutManager(linearLayoutManager);
        }
        else // Has Shortcuts Only
        {
            int horizontalCount = PropertyUtils.isTablet ? 6 : 3;
            recyclerViewShortcuts.setLayoutManager (new GridLayoutManager (mContext, horizontalCount));
        }
    }

    public void displayWidgets (ArrayList<HomePageWidget> widgets)
    {
        // Keep this, it is needed on refresh
        mWidgets = widgets;

        // In case this is coming too early
        if (mContext == null) return;
        // The list is stored even before the view exists; the empty message is hidden only for a
        // non-empty list, and the rows are rebuilt in either case.
        if (widgets != null && widgets.size () > 0) tv_no_items.setVisibility (View.GONE);

        buildWidgets ();
    }

    /**
     * Rebuilds all widget rows from mWidgets. It clears the container, may insert default mobile
     * key and sign-in entries, normalises each widget's size in place, then places widgets left to
     * right into rows of defaultSpanCount units, opening a new row when the next widget does not
     * fit.
     */
    private void buildWidgets ()
    {
        layoutWidgetContainer.setVisibility (View.VISIBLE);

        // Widths come from the full display width, not from the container's measured width, so the
        // sizes are known before layout has run.
        Display display = mContext.getWindowManager ().getDefaultDisplay ();
        DisplayMetrics metrics = new DisplayMetrics ();
        display.getMetrics (metrics);
        int screenWidth = metrics.widthPixels; // in pixels
        int widgetSideMargin = dpToPx ((int) mContext.getResources ().getDimension (R.dimen.homepage_widgets_side_margin));
        int widgetMiddleMargin = dpToPx ((int) mContext.getResources ().getDimension (R.dimen.homepage_widgets_middle_margin));

        // Example: a 1080 px screen with 48 px side and 24 px middle margins gives a 984 px
        // container, a large width of 984 and a small width of (984 - 24) / 2 = 480.
        int containerWidth = screenWidth - widgetSideMargin * 2;
        int largeWidgetWidth = containerWidth;
        int smallWidgetWidth = (containerWidth - widgetMiddleMargin) / 2;
        int halfMiddleMargin = widgetMiddleMargin / 2;
        int halfMiddleMarginDp = pxToDp (halfMiddleMargin);

        // Tablets in landscape fit twice as many widgets in a row
        if (PropertyUtils.isTablet && mOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Continuing the example, large becomes 480 and small becomes (480 - 24) / 2 = 228, so
            // a landscape tablet row holds two wide or four small widgets.
            largeWidgetWidth = smallWidgetWidth;
            smallWidgetWidth = (largeWidgetWidth - widgetMiddleMargin) / 2;
        }

        // A wide widget (width/height ratio 2) costs 4 units and a square one costs 2, so a row
        // holds one wide or two square widgets on phones and in portrait, and twice that on
        // landscape tablets.
        int defaultSpanCount = PropertyUtils.isTablet && mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 4;

        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        layoutWidgetContainer.removeAllViews ();

        // Each row is as tall as smallWidgetWidth, so small widgets come out square and wide ones
        // twice as wide as they are tall.
        LinearLayout horizontalContainerLayout = createHorizontalWidgetsContainer (
            containerWidth,
            smallWidgetWidth,
            halfMiddleMarginDp,
            halfMiddleMarginDp,
            widgetSideMargin,
            Color.TRANSPARENT);

        layoutWidgetContainer.addView (horizontalContainerLayout);

        FrameLayout widgetLayout;
        // usedCount tracks the units already taken in the current row; starting at 0 means the
        // first widget goes into the row just added.
        int usedCount = 0;
        LayoutInflater inflater = LayoutInflater.from (mContext);

        // Add default MobileKey Widget
        if (!BuildConfig.IS_Room && !PropertyUtils.isTablet && BuildConfig.IS_MOBILE_KEY)
        {
            // mWidgets is changed in place, so the inserted defaults stay in the list, and the
            // checks below stop them from being inserted again on the next rebuild.
            if (mWidgets == null) mWidgets = new ArrayList<> ();
            // The MobileKey default is inserted before the SignIn check runs, so if both apply the
            // SignIn widget ends up at index 0 and MobileKey at index 1, so a later rebuild also
            // looks for MobileKey at index 1 behind SignIn.
            if (!(mWidgets.size () > 0 && mWidgets.get (0).widgetType.equals ("MobileKey"))
                && !(mWidgets.size () > 1 && mWidgets.get (0).widgetType.equals ("SignIn") && mWidgets.get (1).widgetType.equals ("MobileKey")))
            {
                // 4 wide by 2 high gives a ratio of 2, so this default widget costs 4 units and
                // takes a full phone row.
                HomePageWidget widget = new HomePageWidget ();
                widget.height = 2;
                widget.width = 4;
                widget.widgetType = "MobileKey";
                mWidgets.add (0, widget);
            }
        }

        // Add default SignIn Widget
        if (BuildConfig.IS_Associate_APP)
        {
            if (mWidgets == null) mWidgets = new ArrayList<> ();

            // Sign-in state is read from GuestManager on every rebuild, which is why
            // showSignInWidget and removeSignInWidget only need to call buildWidgets.
            if (!GuestManager.isSignedIn ())
            {
                if (mWidgets.size () == 0 || !mWidgets.get (0).widgetType.equals ("SignIn"))
                {
                    HomePageWidget widget = new HomePageWidget ();
                    widget.height = 2;
                    widget.width = 4;
                    widget.widgetType = "SignIn";
                    mWidgets.add (0, widget);
                }
            }
            else // Already signed in, we should remove the first SignIn Widget
            {
                // Only a SignIn entry at index 0 is removed; one placed elsewhere in the list
                // stays.
                if (mWidgets.size () > 0 && mWidgets.get (0).widgetType.equals ("SignIn"))
                    mWidgets.remove (0);
            }
        }

        if (mWidgets != null && mWidgets.size () >= 0)
        {
            for (HomePageWidget widget : mWidgets)
            {
                // Margins are in dp here and are converted with dpToPx when the frame is built;
                // the two checks below zero the left margin at a row start and the right margin
                // when the widget exactly fills the row.
                int currentWidgetMargin = halfMiddleMarginDp;
                int nextWidgetMargin = halfMiddleMarginDp;

                // Sizes are normalised in place before any division, because a zero height would
                // throw ArithmeticException in width / height. Width 3 becomes 2, so a 3x1 widget
                // costs 4 units instead of 6 and still fits a phone row.
                if (widget.height == 0) widget.height = 1;
                if (widget.width == 0) widget.width = 1;
                if (widget.width == 3) widget.width = 2;

                // No left margin at the start of a row
                if (usedCount % defaultSpanCount == 0) currentWidgetMargin = 0;

                // No right margin when the widget ends the row
                if (usedCount + (widget.width / widget.height) * 2 == defaultSpanCount) nextWidgetMargin = 0;

                // The ratio uses integer division: a 4x2 widget has ratio 2 and gets the large
                // width, while a 2x2 widget has ratio 1 and stays small.
                int widgetWidth = smallWidgetWidth;
                // Wide widgets take the large width; in portrait they fill the row without margins
                if ((widget.width / widget.height) > 1)
                {
                    widgetWidth = largeWidgetWidth;
                    if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        currentWidgetMargin = 0;
                        nextWidgetMargin = 0;
                    }
                }

                // If the widget fits in the current row, add it to the current container
                if (usedCount + (widget.width / widget.height) * 2 <= defaultSpanCount)
                {
                    // Trace on a phone for widgets 4x2, 2x2, 2x2, 2x2: the first costs 4 and fills
                    // the initial row (usedCount 4). The second does not fit (4 + 2 > 4) and opens
                    // a new row with usedCount 2. The third fits, reaches 4 and gets no right
                    // margin. The fourth opens a third row.
                    widgetLayout = createWidgetLayout (widgetWidth, smallWidgetWidth, dpToPx (currentWidgetMargin), dpToPx (nextWidgetMargin), Color.TRANSPARENT);
                    horizontalContainerLayout.addView (widgetLayout);

                    usedCount += (widget.width / widget.height) * 2;
                }
                else // Create a new container
                {
                    widgetLayout = createWidgetLayout (widgetWidth, smallWidgetWidth, dpToPx (currentWidgetMargin), dpToPx (nextWidgetMargin), Color.TRANSPARENT);

                    horizontalContainerLayout = createHorizontalWidgetsContainer (containerWidth, smallWidgetWidth, halfMiddleMargin, halfMiddleMargin, widgetSideMargin, Color.TRANSPARENT);
                    layoutWidgetContainer.addView (horizontalContainerLayout);
                    horizontalContainerLayout.addView (widgetLayout);
                    // The overflowing widget starts the new row, so usedCount is reset to that
                    // widget's own cost rather than to 0.
                    usedCount = (widget.width / widget.height) * 2 + 0;
                }

                // One banner gives a static card and several give a paging ad stream. A Banner
                // widget with no banners falls through to the checks below and ends up as an empty
                // placeholder. Only this check is case-sensitive; the others compare lowercased
                // types.
                if (widget.widgetType.equals ("Banner") && widget.banners != null && widget.banners.size () > 0)
                {
                    if (widget.banners.size () == 1) widgetLayout.addView (createBannerLayout (widgetLayout, inflater, widget));
                    else
                    {
                        widgetLayout.addView (createAdvertisingStreamLayout (widgetLayout, inflater, widget));
                    }
                }
                else if (widget.widgetType.toLowerCase ().equals ("weather"))
                {
                    // Init new weather widget
                    createWeatherWidget (widgetLayout, inflater, widget);
                    // createWeatherWidget stores the view in mWeatherWidget instead of returning
                    // it, so the view is added from that field.
                    widgetLayout.addView (mWeatherWidget);
                }
                else if (widget.widgetType.toLowerCase ().equals ("textarea"))
                {
                    widgetLayout.addView (createTextWidget (widgetLayout, inflater, widget));
                }
                else if (widget.widgetType.toLowerCase ().equals ("mobilekey"))
                {
                    // createMobileKeyWidget has already assigned mMobileKeyWidget; this assignment
                    // stores the same view.
                    mMobileKeyWidget = createMobileKeyWidget (widgetLayout, inflater);
                    widgetLayout.addView (mMobileKeyWidget);
                }
                else if (widget.widgetType.toLowerCase ().equals ("signin"))
                {
                    mSignInWidget = createSignInWidget (widgetLayout, inflater);
                    widgetLayout.addView (mSignInWidget);
                }
                else if (widget.widgetType.toLowerCase ().equals ("alarm"))
                {
                    // createAlarmWidget notifies the activity before returning, so the activity
                    // may call refreshAlarmWidget while the view is not yet in its frame.
                    mAlarmWidget = createAlarmWidget (widgetLayout, inflater);
                    widgetLayout.addView (mAlarmWidget);
                }
                else
                    widgetLayout.addView (createEmptyLayout (widgetLayout, inflater));
            }
        }
        else
        {
            DebugLog.e (TAG, "No widgets");
            layoutWidgetContainer.setVisibility (View.GONE);
        }
    }

    /**
     * Creates one row: a LinearLayout as wide as the container and as tall as verticalWidgetWidth,
     * with the side margin on both ends; TRANSPARENT as the colour means the background is left
     * unset.
     */
    private LinearLayout createHorizontalWidgetsContainer (int containerWidth,
                                                           int verticalWidgetWidth,
                                                           int topMargin, int bottomMargin,
                                                           int sideMargin,
                                                           int color)
    {
        LinearLayout widgetsContainer = new LinearLayout (mContext);
        widgetsContainer.setGravity (Gravity.START);

        LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams (containerWidth, verticalWidgetWidth);
        widgetParams.setMargins (sideMargin, topMargin, sideMargin, bottomMargin);
        widgetsContainer.setLayoutParams (widgetParams);

        if (color != Color.TRANSPARENT) widgetsContainer.setBackgroundColor (color);

        return widgetsContainer;
    }

    /**
     * Creates the frame that holds one widget, sized width by height in pixels with horizontal
     * margins only; the rows provide the vertical spacing.
     */
    private FrameLayout createWidgetLayout (int width, int height, int leftMargin, int rightMargin, int color)
    {
        FrameLayout widgetLayout = new FrameLayout (mContext);
        LinearLayout.LayoutParams widgetParamsBorder = new LinearLayout.LayoutParams (width, height);
        widgetParamsBorder.setMargins (leftMargin, 0, rightMargin, 0);
        widgetLayout.setLayoutParams (widgetParamsBorder);

        if (color != Color.TRANSPARENT) widgetLayout.setBackgroundColor (color);

        return widgetLayout;
    }

    /**
     * Converts with the physical horizontal dpi divided by 160 rather than the logical density;
     * xdpi 320 gives a factor of 2, so 24 px becomes 12 dp after rounding.
     */
    public int pxToDp (int px)
    {
        DisplayMetrics displayMetrics = NewHomePageFragment.this.getContext ().getResources ().getDisplayMetrics ();
        int dp = Math.round (px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    // d is for dp
    public int dpToPx (int d)
    {
        // Inverse of pxToDp with the same xdpi / 160 factor, so 12 dp at xdpi 320 gives 24 px;
        // both use getContext(), so the fragment must be attached.
        DisplayMetrics displayMetrics = NewHomePageFragment.this.getContext ().getResources ().getDisplayMetrics ();
        int px = Math.round (d * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Builds a text card: the title appears only when name is set and shows displayName, and the
     * body is HTML rendered to plain text.
     */
    private View createTextWidget (FrameLayout layout, LayoutInflater inflater, HomePageWidget widget)
    {
        View widgetView = inflater.inflate (R.layout.home_page_new_textarea_widget, layout, false);

        RelativeLayout topArea = widgetView.findViewById (R.id.top_area);
        TextViewHeader1 tvTitle = widgetView.findViewById (R.id.title);
        TextViewBody2 tvMessage = widgetView.findViewById (R.id.message);

        SkinUtils.setBackgroundColor (topArea, SkinColorType.Tertiary10);
        SkinUtils.setTextColor (tvTitle, SkinColorType.PrimaryVariant2);
        SkinUtils.setTextColor (tvMessage, SkinColorType.Tertiary1);

        tvTitle.setVisibility (View.GONE);
        //Show title if only it is needed, small text widget or empty body
        if (!TextUtils.isEmpty (widget.name))
        {
            tvTitle.setVisibility (View.VISIBLE);
            tvTitle.setText (widget.displayName);
            tvTitle.setMaxLines (1);

            // Line limits, with later checks overriding earlier ones: 1 line for a wide widget, 2
            // for a square one (ratio 1) and 3 when there is no body. A 4x2 widget with a body
            // gets 1 line; the same widget without a body gets 3.
            if (widget.width == 0) widget.width = 1;
            if (widget.height == 0) widget.height = 1;
            if ((widget.width / widget.height) == 1) tvTitle.setMaxLines (2);
            if (TextUtils.isEmpty (widget.body)) tvTitle.setMaxLines (3);
        }

        tvMessage.setVisibility (View.GONE);
        if (!TextUtils.isEmpty (widget.body))
        {
            tvMessage.setVisibility (View.VISIBLE);
            // The scrolling movement method lets long bodies scroll inside the fixed-size card,
            // and nested scrolling lets that scroll cooperate with the outer NestedScrollView.
            tvMessage.setMovementMethod (new ScrollingMovementMethod ());
            tvMessage.setText (Html.fromHtml (widget.body).toString ().trim ());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                tvMessage.setNestedScrollingEnabled (true);

            // Uniform auto-size shrinks the text to fit the card before scrolling is needed.
            TextViewCompat.setAutoSizeTextTypeWithDefaults (tvMessage, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }

        // Only the top area is clickable, and it hands the whole widget to the activity.
        topArea.setOnClickListener (v -> onClickListener.OnClickSelected (topArea, "textwidget", widget));
        return widgetView;
    }

    /**
     * Only the first banner is shown, and a click hands that banner object to the activity.
     */
    private View createBannerLayout (FrameLayout layout, LayoutInflater inflater, HomePageWidget widget)
    {
        View view = inflater.inflate (R.layout.home_page_new_banner_widget, layout, false);

        TextView tv_no_banners = (TextView) view.findViewById (R.id.tv_no_banners);
        LinearLayout bannerArea = (LinearLayout) view.findViewById (R.id.banners_area);

        // Set Background color
        View llBanner = view.findViewById (R.id.overlay);
        SkinUtils.setBackgroundColor (llBanner, SkinColorType.Overlay1);

        if (widget.banners != null && widget.banners.size () > 0 && widget.banners.get (0) != null)
        {
            // Set Title
            TextView tvTitle = (TextView) view.findViewById (butterknife.R.id.title);
            TextView tvHTML = (TextView) view.findViewById (R.id.html);

            String title = null;
            String html = null;
            if (!TextUtils.isEmpty (widget.banners.get (0).title)) title = widget.banners.get (0).title.trim ();
            // toString() keeps only the text of the HTML and drops markup and links; trimming
            // removes surrounding whitespace, such as the line breaks that block tags add.
            if (!TextUtils.isEmpty (widget.banners.get (0).html)) html = Html.fromHtml (widget.banners.get (0).html).toString ().trim ();

            // findViewById returns null when the inflated layout has no such id, hence the checks
            // before these views are used.
            if (tvTitle != null)
            {
                tvTitle.setVisibility (View.GONE);
                if (!TextUtils.isEmpty (title))
                {
                    tvTitle.setVisibility (View.VISIBLE);
                    SkinUtils.setFont (tvTitle, SkinUtils.fontHeader3, true);
                    SkinUtils.setTextColor (tvTitle, SkinColorType.Tertiary10);
                    tvTitle.setText (title);
                    tvTitle.setMaxLines (1);
                    // Same line rule as the text widget. Width and height have already been
                    // normalised by buildWidgets, so the division cannot hit zero when called from
                    // there.
                    if ((widget.width / widget.height) == 1) tvTitle.setMaxLines (2);
                    if (TextUtils.isEmpty (html)) tvTitle.setMaxLines (3);
                }
            }

            if (tvHTML != null)
            {
                tvHTML.setVisibility (View.GONE);
                if (!TextUtils.isEmpty (html))
                {
                    tvHTML.setVisibility (View.VISIBLE);
                    SkinUtils.setFont (tvHTML, SkinUtils.fontHeader6, true);
                    SkinUtils.setTextColor (tvHTML, SkinColorType.Tertiary10);
                    tvHTML.setText (html);
                    tvHTML.setMaxLines (3);
                }
            }

            // Set Image
            ImageView imageView = (ImageView) view.findViewById (R.id.image);
            imageView.setScaleType (ImageView.ScaleType.CENTER_CROP);
            String imagePath = null;
            // imageSrc is preferred, and imageAmazonSrc is used only when imageSrc is empty.
            if (!TextUtils.isEmpty (widget.banners.get (0).imageSrc))
                imagePath = widget.banners.get (0).imageSrc;
            else if (!TextUtils.isEmpty (widget.banners.get (0).imageAmazonSrc))
                imagePath = widget.banners.get (0).imageAmazonSrc;

            // Loading is skipped when neither source is set, which leaves the image view as
            // inflated.
            if (!TextUtils.isEmpty (imagePath))
                ((MobileValetApp) mContext.getApplication ()).picasso
                    .load (imagePath)
                    .fit ()
                    .centerInside ()
                    .into (imageView);

            // Set Click
            bannerArea.setOnClickListener (v -> onClickListener.OnClickSelected (bannerArea, "banner", widget.banners.get (0)));
        }
        else // Nothing found
        {
            // A missing or null first banner swaps the banner area for a translated error label.
            tv_no_banners.setVisibility (View.VISIBLE);
            bannerArea.setVisibility (View.GONE);

            SkinUtils.setFont (tv_no_banners, SkinUtils.fontHeader3);
            tv_no_banners.setText (TranslationUtils.getTranslatedString ("valet_shared_label.error_occured"));
        }

        return view;
    }


    private View createAdvertisingStreamLayout (FrameLayout layout, LayoutInflater inflater, HomePageWidget widget)
    {
        View view = inflater.inflate (R.layout.home_page_new_ad_stream_widget, layout, false);

        TextView tv_no_banners = (TextView) view.findViewById (R.id.tv_no_banners);
        FrameLayout bannerArea = (FrameLayout) view.findViewById (R.id.banners_area);
        MyRollPagerView adStreamStreamPager = view.findViewById (R.id.view_pager);

        if (widget.height == 0) widget.height = 1;
        if (widget.width == 0) widget.width = 1;

        // A square widget gets a 1:1 pager and any other ratio gets 2:1; width and height are
        // normalised first so the division cannot hit zero.
        if ((widget.width / widget.height) == 1)
            adStreamStreamPager.setRatio (1, 1);
        else
            adStreamStreamPager.setRatio (2, 1);

        if (widget.banners != null && widget.banners.size () > 0)
        {
            tv_no_banners.setVisibility (View.GONE);
            bannerArea.setVisibility (View.VISIBLE);
            adStreamStreamPager.setVisibility (View.VISIBLE);

            // The pager adapter receives all banners plus the integer ratio, for example 1 for a
            // 2x2 widget and 2 for a 4x2 one.
            adStreamStreamPager.setAdapter (new HomepageAdStreamWidgetPagerAdapter (mContext, ((MobileValetApp) mContext.getApplication ()).picasso, widget.banners, (widget.width / widget.height)));
        }
        else
        {
            tv_no_banners.setVisibility (View.VISIBLE);
            bannerArea.setVisibility (View.GONE);
            SkinUtils.setFont (tv_no_banners, SkinUtils.fontHeader3);
            tv_no_banners.setText (TranslationUtils.getTranslatedString ("valet_shared_label.error_occured"));
        }

        return view;
    }

    // Weather Widget
    private void createWeatherWidget (FrameLayout layout, LayoutInflater inflater, HomePageWidget widget)
    {
        // Which weather widget using
        if (widget.width == 1) // Small Weather Widget
            mWeatherWidget = inflater.inflate (R.layout.home_page_new_weather_widget, layout, false);
        else
        {
            // Any width other than 1 uses the wide layout; since buildWidgets turns 3 into 2,
            // widths 2 and 4 both land here.
            mWeatherWidget = inflater.inflate (R.layout.home_page_new_wide_weather_widget, layout, false);
        }

        // Update it with data
        refreshWeatherWidget (ContentManager.getForecast ());

        // On Click Event
        mWeatherWidget.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                // The click reports whatever mWeatherWidget holds at tap time, which after a later
                // rebuild is the newest weather view.
                onClickListener.OnClickSelected (mWeatherWidget, "weather", null);
            }
        });
    }

    public void refreshWeatherWidget (ForecastResponseDetailsForecastContent forecast)
    {
        // Returns early until a weather widget has been built; forecast updates before then are
        // picked up when createWeatherWidget fetches the forecast itself.
        if (mWeatherWidget == null) return;

        // 0 shows Celsius, 1 shows Fahrenheit
        int degType = Prefs.getInt ("DEG_TYPE", ContentManager.getPropertySettings () != null && ContentManager.getPropertySettings ().metricsFormat != null && !ContentManager.getPropertySettings ().metricsFormat.equals ("European") ? 1 : 0);

        // The stored DEG_TYPE preference takes priority. Without it, the default is Fahrenheit (1)
        // when the property's metricsFormat is set and not "European", and Celsius (0) when it is
        // "European" or unknown.
        TextViewBody1 tv_no_forecast = (TextViewBody1) mWeatherWidget.findViewById (R.id.tv_no_forecast);
        LinearLayout forecast_area = (LinearLayout) mWeatherWidget.findViewById (R.id.forecast_area);
        TextViewHeader3 city = (TextViewHeader3) mWeatherWidget.findViewById (R.id.city);
        TextViewHeader7 temp_now = (TextViewHeader7) mWeatherWidget.findViewById (R.id.temp_now);
        TextViewHeader4 temp_min_icon = (TextViewHeader4) mWeatherWidget.findViewById (R.id.temp_min_icon);
        TextViewHeader4 temp_min = (TextViewHeader4) mWeatherWidget.findViewById (R.id.temp_min);
        TextViewHeader4 temp_max_icon = (TextViewHeader4) mWeatherWidget.findViewById (R.id.temp_max_icon);
        TextViewHeader4 temp_max = (TextViewHeader4) mWeatherWidget.findViewById (R.id.temp_max);
        ImageView icon = (ImageView) mWeatherWidget.findViewById (R.id.icon);

        SkinUtils.setTextColor (city, SkinColorType.Tertiary1);
        SkinUtils.setTextColor (temp_now, SkinColorType.Tertiary1);
        SkinUtils.setTextColor (temp_min_icon, SkinColorType.PrimaryVariant3);
        SkinUtils.setTextColor (temp_min, SkinColorType.Tertiary1);
        SkinUtils.setTextColor (temp_max_icon, SkinColorType.PrimaryVariant3);
        SkinUtils.setTextColor (temp_max, SkinColorType.Tertiary1);
        SkinUtils.setColorFilter (icon, SkinColorType.SecondaryVariant2);

        // Get Property City Name
        try
        {
            // Errors while reading the city are only printed, and the label keeps its previous
            // text; an empty name also leaves the label unchanged.
            String cityName = PropertyManager.getPropertyCityName ();
            if (!TextUtils.isEmpty (cityName)) city.setText (cityName);
        } catch (Exception ex)
        {
            ex.printStackTrace ();
        }

        // -9999 marks min and max as unknown; the checks below compare against it, so missing
        // daily data leaves those labels empty instead of showing the marker.
        int min = -9999;
        int max = -9999;

        // Use today's min and max if the forecast has them
        if (forecast != null && forecast.forecast != null && forecast.forecast.size () > 0 && forecast.forecast.get (0) != null)
        {
            min = forecast.forecast.get (0).tempMin;
            max = forecast.forecast.get (0).tempMax;
        }

        // Current conditions decide whether the forecast area shows; daily min and max alone are
        // not enough.
        if (forecast != null && forecast.current != null)
        {
            tv_no_forecast.setVisibility (View.GONE);
            forecast_area.setVisibility (View.VISIBLE);

            String cTemp = "";
            String cMin = "";
            String cMax = "";

            // Temperatures arrive in Celsius and are shown as they are here; the Fahrenheit branch
            // converts current, min and max through Forecast.c2F.
            if (degType == 0)
            {
                cTemp = String.valueOf (forecast.current.currentTemp) + getString (R.string.valet_shared_deg_symbol_c);

                // Add weather min and max if available
                if (min > -9999 && max > -9999)
                {
                    cMin = String.valueOf (min) + getString (R.string.valet_shared_deg_symbol_c);
                    cMax = String.valueOf (max) + getString (R.string.valet_shared_deg_symbol_c);
                    temp_min.setText (cMin);
                    temp_max.setText (cMax);
                }
            }
            else
            {
                cTemp = String.valueOf (Forecast.c2F (forecast.current.currentTemp)) + getString (R.string.valet_shared_deg_symbol_f);
                temp_now.setText (cTemp);
                if (min > -9999 && max > -9999)
                {
                    cMin = String.valueOf (Forecast.c2F (min)) + getString (R.string.valet_shared_deg_symbol_f);
                    cMax = String.valueOf (Forecast.c2F (max)) + getString (R.string.valet_shared_deg_symbol_f);
                }
            }

            // cMin and cMax stay empty when min or max is unknown, so these calls also clear
            // values left from an earlier refresh.
            temp_now.setText (cTemp);
            temp_min.setText (cMin);
            temp_max.setText (cMax);

            // The arrow glyphs come from the icon font, so the typeface must be set before the
            // resolved characters display correctly.
            temp_min_icon.setTypeface (SkinUtils.iris_icons_font);
            temp_max_icon.setTypeface (SkinUtils.iris_icons_font);

            temp_min_icon.setText (FontIconsUtils.resolveCharIcon (mContext, "i-f-arr-down-3"));
            temp_max_icon.setText (FontIconsUtils.resolveCharIcon (mContext, "i-f-arr-up-3"));
        }
        else // Nothing found
        {
            tv_no_forecast.setVisibility (View.VISIBLE);
            forecast_area.setVisibility (View.GONE);

            tv_no_forecast.setText (TranslationUtils.getTranslatedString ("valet_dashboard_labels.weather_no_data"));
        }
    }

    // MobileKey Widget
    private View createMobileKeyWidget (FrameLayout layout, LayoutInflater inflater)
    {
        // Reuses the last reported key and Bluetooth state with scanning off, since the widget may
        // be built after the activity has reported them.
        mMobileKeyWidget = inflater.inflate (R.layout.home_page_mobile_key_widget, layout, false);

        // Update it with data
        refreshMobileKeyWidget (mMobileKeyReady, mBluetoothEnabled, false);

        return mMobileKeyWidget;
    }

    public void refreshMobileKeyWidget (boolean mobileKeyReady, boolean bluetoothEnabled, boolean scanning)
    {
        // State is saved before the null check, so a call made before the widget exists still
        // takes effect once createMobileKeyWidget runs.
        mMobileKeyReady = mobileKeyReady;
        mBluetoothEnabled = bluetoothEnabled;

        if (mMobileKeyWidget == null) return;

        RelativeLayout topArea = mMobileKeyWidget.findViewById (R.id.top_area);
        ImageView image = mMobileKeyWidget.findViewById (R.id.image);
        TextViewBody3 message = mMobileKeyWidget.findViewById (R.id.message);
        ImageView progressImage = mMobileKeyWidget.findViewById (R.id.progress_image);
        TextViewHeader11 button = mMobileKeyWidget.findViewById (R.id.button);

        // Set Color
        SkinUtils.setTextColor (button, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor (button, SkinColorType.Primary);
        // The listener captures bluetoothEnabled from this call, so the button sends
        // EnableBluetooth while Bluetooth is off and MobileKey otherwise, until the next refresh
        // replaces the listener.
        button.setOnClickListener (v -> onClickListener.OnClickSelected (button, bluetoothEnabled ? "MobileKey" : "EnableBluetooth", null));

        progressImage.setVisibility (View.GONE);

        // Bluetooth not enabled
        if (!bluetoothEnabled)
        {
            // Bluetooth being off is checked first and takes priority over key readiness, because
            // the key cannot be used without it.
            image.setImageResource (R.drawable.bluetooth_off);

            SkinUtils.setColorFilter (image, SkinColorType.Tertiary2);
            SkinUtils.setBackgroundColor (topArea, SkinColorType.Tertiary10);
            SkinUtils.setTextColor (message, SkinColorType.Tertiary2);

            message.setText (TranslationUtils.getTranslatedString ("valet_shared_label.bluetooth_off"));
            button.setText (TranslationUtils.getTranslatedString ("valet_shared_label.bluetooth_enable"));
        }
        else if (!mobileKeyReady)
        {
            image.setImageResource (R.drawable.room_key);

            SkinUtils.setColorFilter (image, SkinColorType.Tertiary2);
            SkinUtils.setBackgroundColor (topArea, SkinColorType.Tertiary10);
            SkinUtils.setTextColor (message, SkinColorType.Tertiary2);

            message.setText (TranslationUtils.getTranslatedString ("valet_shared_label.mobile_key_activate"));
            button.setText (TranslationUtils.getTranslatedString ("valet_shared_label.activate"));
        }
        else // MobileKey is ready
        {
            image.setImageResource (R.drawable.icon_roomkey);

            SkinUtils.setColorFilter (image, SkinColorType.Tertiary2);
            SkinUtils.setBackgroundColor (topArea, SkinColorType.Tertiary10);
            SkinUtils.setTextColor (message, SkinColorType.Tertiary2);

            // Animation progress loader
            if (scanning)
            {
                message.setText (TranslationUtils.getTranslatedString ("valet_shared_label.mobile_key_use"));
                button.setText (TranslationUtils.getTranslatedString ("valet_shared_label.access_room"));

                // The pulse repeats until the non-scanning branch clears it on a later refresh.
                Animation pulseAnim = AnimationUtils.loadAnimation (mContext, R.anim.pulse);
                pulseAnim.setRepeatCount (Animation.INFINITE);
                image.startAnimation (pulseAnim);

                progressImage.setVisibility (View.VISIBLE);
                progressImage.setImageResource (R.drawable.icon_refresh);
                SkinUtils.setColorFilter (progressImage, SkinColorType.Tertiary10);

                // One full turn about the view's centre every 750 ms, repeating until it is
                // cleared.
                RotateAnimation rotate = new RotateAnimation (0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator (new LinearInterpolator ());
                rotate.setDuration (750);
                rotate.setRepeatCount (Animation.INFINITE);

                progressImage.startAnimation (rotate);
            }
            else // No progress, stop the animations
            {
                message.setText (TranslationUtils.getTranslatedString ("valet_shared_label.mobile_key_use"));
                button.setText (TranslationUtils.getTranslatedString ("valet_shared_label.access_room"));
                // Clearing both animations stops the pulse and spinner started by an earlier
                // scanning call.
                image.clearAnimation ();
                progressImage.clearAnimation ();
            }
        }
    }

    // SignIn Widget
    private View createSignInWidget (FrameLayout layout, LayoutInflater inflater)
    {
        mSignInWidget = inflater.inflate (R.layout.home_page_sign_in_widget, layout, false);

        // Update it with data
        refreshSignInWidget ();

        return mSignInWidget;
    }

    /**
     * Sets colours, label and click handler on each call; the click sends SignIn with no payload.
     */
    public void refreshSignInWidget ()
    {
        if (mSignInWidget == null) return;

        LinearLayout topArea = mSignInWidget.findViewById (R.id.top_area);
        TextViewHeader13 message = mSignInWidget.findViewById (R.id.message);

        SkinUtils.setBackgroundColor (topArea, SkinColorType.Primary);
        SkinUtils.setTextColor (message, SkinColorType.Tertiary10);

        message.setText (TranslationUtils.getTranslatedString ("valet_shared_button.sign_in"));
        topArea.setOnClickListener (v -> onClickListener.OnClickSelected (topArea, "SignIn", null));
    }

    public void showSignInWidget ()
    {
        // Both methods simply rebuild; buildWidgets inserts or drops the SignIn entry based on
        // GuestManager.isSignedIn, so the guest state must be updated before either is called.
        buildWidgets ();
    }

    public void removeSignInWidget ()
    {
        buildWidgets ();
    }


    // Alarm Widget
    private View createAlarmWidget (FrameLayout layout, LayoutInflater inflater)
    {
        // Get the alarm widget
        mAlarmWidget = inflater.inflate (R.layout.home_page_alarm_widget, layout, false);

        // Notify the listener that the alarm widget exists
        onAlarmWidgetListener.OnAlarmWidgetCreated ();

        // Update it with current alarm
        refreshAlarmWidget (null);

        return mAlarmWidget;
    }

    /**
     * Redraws the clock face with the current time and date on every call, then shows either the
     * alarm time with a cancel button or a no-alarm label with a set button, depending on
     * GuestManager.isAlarmSet.
     */
    public void refreshAlarmWidget (Date alarmDate)
    {
        if (mAlarmWidget == null) return;

        RelativeLayout topArea = mAlarmWidget.findViewById (R.id.top_area);
        TextViewHeader7 time = mAlarmWidget.findViewById (R.id.time);
        TextViewHeader4 date = mAlarmWidget.findViewById (R.id.date);
        TextViewHeader4 ampm = mAlarmWidget.findViewById (R.id.ampm);
        TextViewHeader5 alarm = mAlarmWidget.findViewById (R.id.alarm);
        TextViewHeader11 buttonAlarmSet = mAlarmWidget.findViewById (R.id.button_alarm_set);

        SkinUtils.setBackgroundColor (topArea, SkinColorType.Tertiary10);
        SkinUtils.setTextColor (time, SkinColorType.Tertiary1);
        SkinUtils.setTextColor (date, SkinColorType.Tertiary2);
        SkinUtils.setTextColor (ampm, SkinColorType.Tertiary2);
        SkinUtils.setTextColor (alarm, SkinColorType.Tertiary2);

        SkinUtils.setBackgroundColor (buttonAlarmSet, SkinColorType.Primary);
        SkinUtils.setTextColor (buttonAlarmSet, SkinColorType.Tertiary10);

        // Get current date
        SimpleDateFormat displayTime = new SimpleDateFormat ("hh:mm", Locale.getDefault ());
        SimpleDateFormat displayTimeWithAMPM = new SimpleDateFormat ("hh:mm aa", Locale.getDefault ());
        SimpleDateFormat displayAMPM = new SimpleDateFormat ("aa", Locale.getDefault ());
        SimpleDateFormat displayDate = new SimpleDateFormat ("EEE, MMM dd", Locale.getDefault ());

        Date currentDate = new Date ();
        // hh gives a 12-hour clock, so the AM/PM marker goes into its own view; the time is
        // captured once per refresh and does not tick.
        time.setText (displayTime.format (currentDate));
        ampm.setText (displayAMPM.format (currentDate));
        date.setText (displayDate.format (currentDate));

        String alarmClick;

        // Check if alarm is set
        if (GuestManager.isAlarmSet ())
        {
            //Set Alarm time
            if (alarmDate != null)
            {
                // When an alarm is set but alarmDate is null, as on the first call from
                // createAlarmWidget, the alarm label keeps what it already shows; refresh later
                // passes GuestManager.getAlarmTime().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    alarm.setCompoundDrawablesWithIntrinsicBounds (mContext.getDrawable (R.drawable.clock), null, null, null);
                else
                    alarm.setCompoundDrawablesWithIntrinsicBounds (mContext.getResources ().getDrawable (R.drawable.clock), null, null, null);
                alarm.setText (displayTimeWithAMPM.format (alarmDate));

                SkinUtils.setTextColor (alarm, SkinColorType.Tertiary2);
            }

            buttonAlarmSet.setText (TranslationUtils.getTranslatedString ("valet_shared_cancel_alarm"));
            // alarmClick is assigned in both branches, which lets the lambda below capture it.
            alarmClick = "CANCEL_ALARM";
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarm.setCompoundDrawablesWithIntrinsicBounds (mContext.getDrawable (R.drawable.clock_cross), null, null, null);
            else
                alarm.setCompoundDrawablesWithIntrinsicBounds (mContext.getResources ().getDrawable (R.drawable.clock_cross), null, null, null);
            alarm.setText (TranslationUtils.getTranslatedString ("valet_shared_no_alarm_set"));

            SkinUtils.setTextColor (alarm, SkinColorType.Tertiary2);

            buttonAlarmSet.setText (TranslationUtils.getTranslatedString ("valet_shared_set_alarm"));
            alarmClick = "SET_ALARM";
        }

        // The tap first plays the shrink-expand animation, and the event is sent only when the
        // animation ends.
        buttonAlarmSet.setOnClickListener (v -> shrinkExpandView (buttonAlarmSet, R.anim.quick_shrink_expand_button, alarmClick));
    }

    // For Alarm click event
    private void shrinkExpandView (View v, int animationId, String alarmResult)
    {
        // Loads a fresh animation for each tap; the event fires from onAnimationEnd, only for the
        // alarm button id, with the alarm widget as both view and payload.
        Animation a = AnimationUtils.loadAnimation (mContext, animationId);
        a.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {

            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                if (v.getId () == R.id.button_alarm_set)
                    onClickListener.OnClickSelected (mAlarmWidget, alarmResult, mAlarmWidget);
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {

            }
        });

        v.startAnimation (a);
    }


    private View createEmptyLayout (FrameLayout layout, LayoutInflater inflater)
    {
        // Reuses the banner layout as a blank placeholder, filling its banner area with the
        // Tertiary6 colour and nothing else.
        View view = inflater.inflate (R.layout.home_page_new_banner_widget, layout, false);
        LinearLayout bannerArea = (LinearLayout) view.findViewById (R.id.banners_area);
        SkinUtils.setBackgroundColor (bannerArea, SkinColorType.Tertiary6);
        return view;
    }


    // Welcome message
    public void refreshWelcomeMessage (User user)
    {
        // A non-null user replaces any earlier welcome view with a newly inflated one; a null user
        // only hides the container.
        if (user != null)
        {
            welcomeContainer.setVisibility (View.VISIBLE);
            welcomeContainer.removeAllViews ();
            // Show welcome message
            mWelcomeMessage = LayoutInflater.from (mContext).inflate (R.layout.homepage_welcome_widget, welcomeContainer, false);
            welcomeContainer.addView (mWelcomeMessage);

            //Update Welcome Message
            updateWelcomeMessage (user);
        }
        else
        {

            welcomeContainer.setVisibility (View.GONE);
        }
    }

    public void updateWelcomeMessage (User user)
    {
        // Does nothing until refreshWelcomeMessage has inflated the view; user must be non-null
        // because its fields are read directly.
        if (mWelcomeMessage != null)
        {
            TextViewHeader14 tvUserName = (TextViewHeader14) mWelcomeMessage.findViewById (R.id.title_user_name);
            TextViewHeader10 tvRoomNumber = (TextViewHeader10) mWelcomeMessage.findViewById (R.id.title_room_number);

            SkinUtils.setTextColor (tvUserName, SkinColorType.Tertiary10);
            SkinUtils.setTextColor (tvRoomNumber, SkinColorType.Tertiary10);

            // Update room text
            String roomNumber = TranslationUtils.getTranslatedString ("valet_shared_label.room") + ": " + user.roomNumber;

            // Update user name and room number
            tvUserName.setText (user.title + " " + user.firstName); // Don't add last name
            tvRoomNumber.setText (roomNumber);
        }
    }

    public void refreshCurrentGreeting (String greeting)
    {
        // The greeting applies only to the existing welcome view. A call made before
        // refreshWelcomeMessage is dropped, and a later refreshWelcomeMessage inflates a new view
        // without it.
        if (mWelcomeMessage != null)
        {
            TextViewHeader10 tvWelcome = (TextViewHeader10) mWelcomeMessage.findViewById (R.id.title_welcome);
            SkinUtils.setTextColor (tvWelcome, SkinColorType.Tertiary10);
            tvWelcome.setText (greeting);
        }
    }
}
