/*
 * Shared base for the app's screens: it builds the common chrome (optional navigation drawer,
 * toolbar, quick-launch bars, guest area, language list), opens the cart, sign-in, item, delivery
 * and draft-mode dialogs, and routes tiles, banners, widgets and drawer entries to the matching
 * screen. It implements NavigationMenuInterface, so the NavigationMenuPresenter made in onCreate
 * drives the view through these methods while user actions are forwarded back to it. Selections
 * travel between screens through static PropertyUtils fields, and cart state lives in CartManager.
 * Local broadcasts received between onResume and onPause become Messages that MyHandler
 * dispatches.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.base;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.ShoppingCart;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseConstants;
import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageBanner;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.SplashActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.WebViewActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.BottomBarQuickLaunchView;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomepageQuickLaunchView;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu.NavigationMenuInterface;
import com.ixdarex.android.apps.nativemobilevalet.activity.navigation_menu.NavigationMenuPresenter;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlet.OutletActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.outlets.OutletsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing.RoomPairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.standardsection.StandardSectionActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.weather.WeatherActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HomePageLanguagesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HomePageNavigationAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.dialog.AlarmStopDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.CartDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.CategoryItemDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.ClearCartConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.DeliveryLocationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.DeliveryTimeDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.LanguagesDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.NonVerifiedGuestDetailsDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.OrderConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.ProductItemDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.RemoveItemConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.ServiceItemDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.SignInDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.StaffConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.utils.FlagIconUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses inherit the drawer, quick-launch, cart and routing behaviour and override the empty
 * hooks further down (refreshPageContent, onSectionSelected, displayProgress, updateCartBar and
 * others) to react to the events this base class routes to them.
 */
public class BaseActivity extends AppCompatActivity implements NavigationMenuInterface{
	/**
	 * Simple class name of the running subclass, assigned in onCreate and used as the log tag
	 * everywhere, including inside MyHandler and the receiver; it is null until onCreate has run.
	 */
	public String TAG = null;

	/**
	 * Fetched in onCreate and fetched again in onResume if it is still null at that point.
	 */
	protected MobileValetApp mAppContext;

	// General setting change configuration
	protected Configuration mConfig;
	// Use NavigationMenuPresenter class for handling the presenting logic
	protected NavigationMenuPresenter mNavPresenter = null;
	/**
	 * Built once by setCurrentLanguage and reused; later calls only move the selected language and
	 * redraw the list.
	 */
	private HomePageLanguagesAdapter mLanguagesAdapter;
	/**
	 * Built by the first displayNavigationDrawer call that has sections; later calls swap its data
	 * instead of making a new adapter.
	 */
	private HomePageNavigationAdapter mHomePageNavigationAdapter;

	// Navigation Bar
	@BindView(R.id.menu_layout)
	protected LinearLayout menu_layout;
	/**
	 * Quick-launch views whose badges and flag icon are updated by updateMessagesCount,
	 * updateShoppingCartCount, displayLanguageQuickLaunch and the cart methods; every use in this
	 * class null-checks them, so those updates are skipped while they are unset.
	 */
	public HomepageQuickLaunchView quickLaunchMessages = null;
	public HomepageQuickLaunchView quickLaunchCart = null;
	public HomepageQuickLaunchView quickLaunchLanguage = null;
	/**
	 * Filled by displayQuickLaunches when the build enables the bottom bar and hidden with GONE
	 * when it does not.
	 */
	@BindView(R.id.bottom_bar_layout)
	protected LinearLayout bottom_bar_layout;

	/**
	 * ButterKnife-bound views; most uses below null-check them first, so a layout without these
	 * views skips those steps instead of failing.
	 */
	@BindView(R.id.drawer_layout)
	protected DrawerLayout drawer_layout;
	/**
	 * Built in setNavDrawerArea for left-side menus only; with a right-side menu it stays null, so
	 * onOptionsItemSelected skips it and the drawer opens through the More quick launch.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Its gravity is set in setNavDrawerArea to END for right menus and START otherwise, the same
	 * side closeDrawer and the More quick launch use.
	 */
	@BindView(R.id.nav_view)
	protected NavigationView nav_view;
	@BindView(R.id.navigation_recycler_view)
	protected RecyclerView navigation_recycler_view;
	@BindView(R.id.navigation_header)
	protected LinearLayout navigation_header;
	@BindView(R.id.label_name)
	protected TextViewBaselineBody3 label_name;
	@BindView(R.id.label_room)
	protected TextViewBaselineBody3 label_room;
	@BindView(R.id.guest_area_divider1)
	protected View guest_area_divider1;
	@BindView(R.id.button_order_history)
	protected TextViewHeader5 button_order_history;
	@BindView(R.id.button_messages)
	protected TextViewHeader5 button_messages;
	@BindView(R.id.guest_area_divider2)
	protected View guest_area_divider2;
	@BindView(R.id.btn_brand_home_icon)
	protected TextView btn_brand_home_icon;
	@BindView(R.id.btn_brand_home_title)
	protected TextViewHeader6 btn_brand_home_title;
	@BindView(R.id.btn_brand_home)
	protected LinearLayout btn_brand_home;
	@BindView(R.id.bottom_brand_home_divider)
	protected View bottom_brand_home_divider;

	/**
	 * Swapped with progress_bar_languages while a language change runs
	 * (showLanguageChangeInProgress) and swapped back by onLanguageUpdateFailed and onPause.
	 */
	@BindView(R.id.btn_languages)
	protected ButtonBody1 btn_languages;
	/**
	 * Starts GONE when the adapter is first attached and is then toggled open and shut by
	 * animateLanguagesArea.
	 */
	@BindView(R.id.languages_recycler_view)
	protected RecyclerView languages_recycler_view;
	@BindView(R.id.property_name)
	protected TextViewBaselineBody3 property_name;
	@BindView(R.id.btn_sign_in)
	protected ButtonBody1 btn_sign_in;
	@BindView(R.id.navigation_logo)
	protected ImageView navigation_logo;
	@BindView(R.id.navigation_footer_image_languages)
	protected ImageView navigation_footer_image_languages;
	@BindView(R.id.progress_bar_languages)
	protected ProgressBar progress_bar_languages;
	/**
	 * Last cart dialog shown; kept so configuration changes, PIN checks, delivery changes,
	 * quantity changes and the basket broadcasts in MyHandler can reach it while it is showing.
	 */
	protected CartDialog mCartDialog = null;
	/**
	 * Set by showSignInDialog and dismissed and cleared by hideSignInDialog, which
	 * onGuestSignedSuccess calls.
	 */
	protected SignInDialog mSignInDialog = null;
	protected LanguagesDialog mLanguagesDialog = null;
	protected NonVerifiedGuestDetailsDialog mNonVerifiedGuestDetailsDialog = null;
	/**
	 * Holds the current product or service dialog; the information dialog from
	 * showInformationItemDialog is not stored here, so configuration changes and the
	 * service-request broadcasts do not reach it.
	 */
	protected CategoryItemDialog mItemDialog = null;
	/**
	 * Dialog for a related item picked inside an item dialog; it gets configuration changes the
	 * same way mItemDialog does.
	 */
	protected CategoryItemDialog mRelatedItemDialog = null;
	@BindView(R.id.progressBar)
	protected ContentLoadingProgressBar progressBar;
	/**
	 * Static so the static MyHandler can read the TERMS_CONDITIONS_ACCEPTED flag from it; each
	 * onCreate reassigns it to the same private preferences file.
	 */
	public static SharedPreferences sharedPreferences;
	/**
	 * Created and registered in onResume, unregistered and nulled in onPause, so broadcasts are
	 * only handled between those two callbacks.
	 */
	private MessageReceiverListener mMessagesReceiver;
	@BindView(R.id.toolbar)
	protected Toolbar toolbar;
	@BindView(R.id.nestedScrollView)
	protected NestedScrollView nestedScrollView;
	@BindView(R.id.area_bottom_bar)
	protected LinearLayout area_bottom_bar;
	@BindView(R.id.layout_top_guest_area)
	protected LinearLayout layout_top_guest_area;
	@BindView(R.id.bottom_divider)
	protected View bottom_divider;
	@BindView(R.id.content_container)
	protected FrameLayout content_container;
	@BindView(R.id.app_bar_content_container)
	protected FrameLayout app_bar_content_container;
	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep a closed
	 * screen in memory; the no-argument Handler constructor ties it to the looper of the thread
	 * that builds the activity.
	 */
	private final MyHandler messagesDisplayHandler = new MyHandler(this);
	/**
	 * Request code used by every startActivityForResult call in this class; onActivityResult only
	 * looks for the home result when a result carries this code.
	 */
	protected int mInAppRequestCode = 777;
	/**
	 * Passed as fromTile when the cart has to wait for a delivery location;
	 * setCartDeliveryLocation and setOutletDeliveryLocation reopen the cart when they receive it.
	 */
	private int GOTO_CART_INTENT = 101;

	@BindView(R.id.image_logo)
	protected ImageView image_logo;
	@BindView(R.id.tv_draft_mode_logo)
	protected TextView tv_draft_mode_logo;

	/**
	 * Looping alarm sound started by showAlarmDialog and stopped by stopGuestAlarm.
	 */
	MediaPlayer mMediaPlayer= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so that everything logging afterwards, including the receiver and handler, has
		// a tag.
		TAG = getClass().getSimpleName();
		// Starts App Center with Analytics and Crashes; the Analytics.trackEvent calls throughout
		// this class report through it.
		AppCenter.start(getApplication(), "", Analytics.class, Crashes.class);
		mConfig = getResources().getConfiguration();
		// Reassigned on every onCreate; MyHandler reads the terms-accepted flag from it when a
		// check-in broadcast arrives.
		sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		// force Portrait in phones, allows landscape in Tablets
		if (!PropertyUtils.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Read here before the presenter is built so the presenter and later callbacks can use the
		// application object.
		mAppContext = MobileValetApp.get(getApplicationContext());

		// initialise Presenter
		mNavPresenter = new NavigationMenuPresenter(BaseActivity.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mConfig = newConfig;

		// The cart dialog is dismissed and rebuilt through showCartDialog, which rereads the
		// basket, reruns the delivery-location check and may open the delivery dialog instead; the
		// two item dialogs are only notified through their own onConfigurationChanged and stay
		// open.
		if (mCartDialog != null && mCartDialog.isShowing()) {
			mCartDialog.dismiss();
			showCartDialog(null);
		}

		if (mItemDialog != null && mItemDialog.isShowing()) {
			mItemDialog.onConfigurationChanged();
		}

		if (mRelatedItemDialog != null && mRelatedItemDialog.isShowing()) {
			mRelatedItemDialog.onConfigurationChanged();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, so the flags and status-bar colour are
		// reapplied after dialogs or other windows close.
		if (hasFocus) {
			Window window = getWindow();
			// When ContentManager.isGV() is true, system dialogs are asked to close and the window
			// stays on, dismisses the keyguard and shows over the lock screen.
			if (ContentManager.isGV()) {
				Intent closeDialog = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
				sendBroadcast(closeDialog);
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			}
			// colour the status bar from the skin
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				int bgColor = SkinUtils.getColor(SkinColorType.StatusbarBackground);
				// The home page has its own status-bar colour entry in the skin, chosen instead of
				// the general one.
				if (this instanceof HomePageActivity) {
					bgColor = SkinUtils.getColor(SkinColorType.StatusbarBackgroundHome);
				}
				// A skin colour lookup returning -1 is replaced by opaque black before the colour
				// is applied.
				if (bgColor == -1) {
					bgColor = 0xFF000000;
				}
				window.setStatusBarColor(bgColor);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Layout direction is set on the decor view before inflation so the new views follow the
		// selected language; with no selected language, or one that is not right-to-left, the
		// direction is left-to-right.
		Language mNewDetectedLanguage =  LanguagesManager.getSelectedLanguage();
		if ((mNewDetectedLanguage != null) && mNewDetectedLanguage.rightToLeft)
		{
			ViewCompat.setLayoutDirection(getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_RTL);
		}
		else
		{
			ViewCompat.setLayoutDirection(getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_LTR);
		}

		// Wraps the screen's layout in the drawer layout when the build puts the menu on all pages
		// or this is the home page, except for the splash, pairing, awaiting check-in, welcome and
		// terms screens; those, and other screens when the flag is off, get their layout unwrapped
		// and so lack the drawer views.
		if (((BuildConfig.IS_MENU_ON_ALL_PAGES) ||
				(this instanceof HomePageActivity)) &&
				!(this instanceof SplashActivity) &&
				!(this instanceof TablePairingActivity) &&
				!(this instanceof RoomPairingActivity) &&
				!(this instanceof AwaitingCheckInActivity) &&
				!(this instanceof WelcomeActivity) &&
				!(this instanceof TermsActivity)) {
			super.setContentView(R.layout.activity_with_nav_drawer);
			app_bar_content_container = findViewById(R.id.app_bar_content_container);
			if (app_bar_content_container != null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with attachToRoot false and then added, so the child takes its layout
				// params from the container without being attached twice.
				View v = inflater.inflate(layoutResID, app_bar_content_container, false);
				app_bar_content_container.addView(v);
			}
		}
		else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//registerMessageReceiver
		mMessagesReceiver = new MessageReceiverListener();
		// Only broadcasts sent with the local in-app action reach the receiver; their int ACTION
		// extra becomes the handler's message number.
		IntentFilter filter = new IntentFilter(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY);
		LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mMessagesReceiver, filter);
		if (mAppContext == null) {
			mAppContext = MobileValetApp.get(getApplicationContext());
		}
		// The presenter refreshes the view on every resume, then any drawer left open from before
		// is shut.
		mNavPresenter.onViewResumed();
		closeDrawer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// the off canvas toggle button
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
			return true;

		// the back button in the action bar
		if (item.getItemId() == android.R.id.home)
			onBackPressed();

		// The home item calls onBackPressed and still falls through to the superclass, whose
		// return value is passed on.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void hideQuickLaunches() {
		// Both quick-launch containers are hidden; displayQuickLaunches shows them again.
		if (menu_layout != null) menu_layout.setVisibility(View.GONE);
		if (bottom_bar_layout != null) bottom_bar_layout.setVisibility(View.GONE);
	}

	@Override
	public void displayQuickLaunches(ArrayList<HomePageQuickLaunch> quickLaunches) {
		// Nothing is drawn without menu_layout; both containers are cleared and rebuilt on each
		// call, so repeated calls do not stack views.
		if (menu_layout != null) {
			menu_layout.setVisibility(View.VISIBLE);
			menu_layout.removeAllViews();


			// At most two quick launches go into menu_layout; once it is full, the first entry
			// that does not fit the bottom bar stops the loop.
			int max = 2;
			// position of the quick launch in the list, counting the skipped ones too
			int index = 0;
			// count tracks menu_layout entries; count5 tracks bottom-bar buttons, including the
			// fixed Home and More buttons.
			int count = 0;
			int count5 = 0;
			// Fixed Home and More buttons take bottom-bar slots, which lowers the index limit used
			// inside the loop.
			int numberOfbuttons = 0;
			int buttonWidth = 0;
			if (BuildConfig.IS_BOTTOM_HOME_BUTTON) numberOfbuttons++;
			if (BuildConfig.IS_BOTTOM_MORE_BUTTON) numberOfbuttons++;
			if (BuildConfig.IS_BOTTOM_BAR) {
				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				// Five equal slots across the screen width; the division is integer, so 1080 px
				// gives 216 px per button and 1079 px gives 215 px.
				buttonWidth = Math.round(outMetrics.widthPixels / 5);
				if (bottom_bar_layout != null)
				{
					bottom_bar_layout.setVisibility(View.VISIBLE);
					SkinUtils.setBackgroundColor(bottom_bar_layout, SkinColorType.BottombarBackground);
					bottom_bar_layout.removeAllViews();

					// The leading fixed button depends on the menu side: Home first for right
					// menus, More first for left menus; the other one is appended after the loop.
					if (BuildConfig.IS_RIGHT_MENU) {
						if (BuildConfig.IS_BOTTOM_HOME_BUTTON) {
							count5++;
							addHomeButton(buttonWidth);
						}
					} else {
						if (BuildConfig.IS_BOTTOM_MORE_BUTTON) {
							count5++;
							addMoreButton(buttonWidth);
						}
					}
				}
			}
			else {
				if (bottom_bar_layout != null) {
					bottom_bar_layout.setVisibility(View.GONE);
				}
			}
			// Trace with both fixed buttons, a left menu and six valid entries: More takes slot
			// one, entries 0 to 2 fill the bottom bar (count5 reaches 4), entries 3 and 4 go to
			// menu_layout, entry 5 breaks the loop, and Home is appended, giving five bottom
			// buttons.
			for (HomePageQuickLaunch quickLaunch : quickLaunches) {
				// Entries missing a type or image code are skipped but still advance index below,
				// so they use up a bottom-bar position.
				if (quickLaunch != null && !TextUtils.isEmpty(quickLaunch.type) && !TextUtils.isEmpty(quickLaunch.imageCode)) {
					// Only these five types are drawn; entries of any other type are skipped.
					if (quickLaunch.type.equals("Personalise") ||
							quickLaunch.type.equals("Custom") ||
							quickLaunch.type.equals("Language") ||
							quickLaunch.type.equals("Messages") ||
							quickLaunch.type.equals("Shopping Cart")) {
						// Table builds skip the Messages entry here, though it still counts toward
						// index.
						if (BuildConfig.IS_Table && quickLaunch.type.equals("Messages")) {
							DebugLog.d(TAG, "Do not show Messages QuickLaunch on FnB");
						} else if ((BuildConfig.IS_BOTTOM_BAR) && (bottom_bar_layout != null) && (index < (5-(numberOfbuttons))) && (count5 < 5)) {
							BottomBarQuickLaunchView mQuickLaunchView = new BottomBarQuickLaunchView(this, quickLaunch, R.layout.quick_launch_bottom_bar_button_view);
							bottom_bar_layout.addView(mQuickLaunchView.createView(bottom_bar_layout, buttonWidth));
							count5++;
						} else if (count < max) {
							HomepageQuickLaunchView mQuickLaunchView = new HomepageQuickLaunchView(this, quickLaunch);
							menu_layout.addView(mQuickLaunchView.createView(menu_layout));
							count++;
						} else {
							// Reached when the entry fits neither the bottom bar nor menu_layout;
							// remaining entries are ignored.
							break;
						}
					}
				}
				index++;
			}

			// Appends the trailing fixed button, so the bar ends with More for right menus or Home
			// for left menus, then asks for a redraw.
			if ((BuildConfig.IS_BOTTOM_BAR) && bottom_bar_layout != null) {
				if (BuildConfig.IS_RIGHT_MENU) {
					if (BuildConfig.IS_BOTTOM_MORE_BUTTON) {
						addMoreButton(buttonWidth);
					}
				} else {
					if (BuildConfig.IS_BOTTOM_HOME_BUTTON) {
						addHomeButton(buttonWidth);
					}
				}
				bottom_bar_layout.invalidate();
			}
		}
	}

	private void addHomeButton(int buttonWidth) {
		String label = TranslationUtils.getTranslatedString("valet_shared_menu.home");
		// Synthetic Custom quick launch whose action type contains home, so onQuickLaunchSelected
		// routes its taps to rollBackToHome.
		HomePageQuickLaunch moreQuickLaunch = new HomePageQuickLaunch(label, "Custom", "Home", "i-f-house-2");
		BottomBarQuickLaunchView mMQuickLaunchView = new BottomBarQuickLaunchView(this, moreQuickLaunch, R.layout.quick_launch_bottom_bar_button_view);
		bottom_bar_layout.addView(mMQuickLaunchView.createView(bottom_bar_layout, buttonWidth));
	}

	private void addMoreButton(int buttonWidth) {
		String label = TranslationUtils.getTranslatedString("valet_shared_menu.more");
		// Action type More makes onQuickLaunchSelected open the drawer on the configured side.
		HomePageQuickLaunch moreQuickLaunch = new HomePageQuickLaunch(label, "Custom", "More", "i-f-ham-1");
		BottomBarQuickLaunchView mMQuickLaunchView = new BottomBarQuickLaunchView(this, moreQuickLaunch, R.layout.quick_launch_bottom_bar_button_view);
		bottom_bar_layout.addView(mMQuickLaunchView.createView(bottom_bar_layout, buttonWidth));
	}

	/**
	 * Dispatches a quick-launch tap by its type; an empty type does nothing and records no
	 * analytics event.
	 */
	public void onQuickLaunchSelected(View v, HomePageQuickLaunch quickLaunch) {
		if (!TextUtils.isEmpty(quickLaunch.type)) {
			switch (quickLaunch.type) {

				case "Shopping Cart":
					showCartDialog(v);
					break;
				case "Language":
					showLanguagesDialog();
					break;
				case "Messages":
					// only proceed if the user is signed in - otherwise force them to sign in...
					if (!GuestManager.isSignedIn()) {
						// The early return also skips the analytics event at the end of the
						// method.
						showSignInDialog(false,0, null);
						return;
					}
					if (!(this instanceof MessageCentreActivity)) {
						startMessagesActivity(v);
					}
					break;
				case "Custom":
					// Custom action types are matched case-insensitively by substring in this
					// order, so a type containing both home and section is treated as home.
					if (quickLaunch.actionType.toLowerCase().contains("home")) {
						if (!(this instanceof HomePageActivity)) {
							rollBackToHome();
						}
					} else if (quickLaunch.actionType.toLowerCase().contains("more")) {
						if (drawer_layout != null) {
							// The drawer opens on the end side for right menus and the start side
							// otherwise, and is left alone if it is already open.
							int drawerGravity = (BuildConfig.IS_RIGHT_MENU) ? GravityCompat.END : GravityCompat.START;
							if (!drawer_layout.isDrawerOpen(drawerGravity)) {
								drawer_layout.openDrawer(drawerGravity);
							}
						}
					} else if (quickLaunch.actionType.toLowerCase().contains("section")) {
						DebugLog.d(TAG, "loadInternalContent section: " + quickLaunch.actionParameter);
						if (!TextUtils.isEmpty(quickLaunch.actionParameter)) {
							// The quick launch's outlet, when given, becomes the selected outlet
							// before the section loads, so loadSection and the opened screen see
							// it.
							Section section = ContentManager.getSection(quickLaunch.actionParameter);
							if (section != null) {
								if (quickLaunch.outletCode != null)
									PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(quickLaunch.outletCode);
								loadSection(v, section, null);
							}
						}
					} else if (quickLaunch.actionType.toLowerCase().contains("item")) {
						DebugLog.d(TAG, "loadInternalContent section: " + quickLaunch.actionParameter);
						if (!TextUtils.isEmpty(quickLaunch.actionParameter)) {
							CategoryItem item = ContentManager.getCategoryItem(quickLaunch.actionParameter, quickLaunch.outletCode);

							if (item != null) {
								if (quickLaunch.outletCode != null)
									PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(quickLaunch.outletCode);

								// The item dialog is chosen from
								// PropertyUtils.mSelectedCategoryItem, so the item is stored
								// before showItemDialog runs, with its index reset to 0.
								PropertyUtils.mSelectedCategoryItem = item;
								PropertyUtils.mSelectedCategoryItemIndex = 0;
								showItemDialog();
							}
						}
					}
					break;
				case "Personalise":
					// Personalise entries are told apart by image code: the phone icon goes to the
					// presenter's phone handler and the paper icon to order history; other codes
					// do nothing.
					switch (quickLaunch.imageCode) {
						case "i-f-phone-1":
							DebugLog.d(TAG, "i-f-phone-1");
							mNavPresenter.onPhoneQuickLaunchClicked();
							break;
						case "i-f-paper-1":
							DebugLog.d(TAG, "i-f-paper-1");
							mNavPresenter.onBtnOrderHistorySelected(null);
							break;
					}
					break;
			}

			// Analytics: QuicklaunchInteraction
			Map<String, String> properties = new HashMap<>();
			// Sent for every non-empty type, including types that matched no case above.
			properties.put("Name",quickLaunch.name);
			properties.put("Type",quickLaunch.type);
			Analytics.trackEvent("QuicklaunchInteraction", properties);
		}
	}

	private void rollBackToHome() {
		// Returns a HOME_BUTTON_PRESSED result and finishes; the opener's onActivityResult repeats
		// this until HomePageActivity is reached.
		Intent startIntent = new Intent();
		startIntent.setData(Uri.parse("HOME_BUTTON_PRESSED"));
		setResult(RESULT_OK, startIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for mInAppRequestCode with data reaches the home check; anything else
		// goes to the superclass. Example: Home tapped three screens deep finishes that screen,
		// its opener sees HOME_BUTTON_PRESSED and finishes too, and so on until the home page,
		// which ignores it. Screens opened with plain startActivity return no result, so the chain
		// passes only through screens started for result.
		if ((requestCode == mInAppRequestCode) && (resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
			String url = data.getData().toString();
			if (url != null) {
				if (url.equals("HOME_BUTTON_PRESSED")) {
					if (!(this instanceof HomePageActivity)) {
						rollBackToHome();
					}
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Long press on the cart quick launch asks to clear the cart; the shortlist preference only
	 * picks which confirmation text is shown, and the clear dialog gets a null outlet code.
	 */
	public void onQuickLaunchLongClick(HomePageQuickLaunch quickLaunch) {
		if (!TextUtils.isEmpty(quickLaunch.type)) {
			switch (quickLaunch.type) {

				case "Shopping Cart":
					if (!Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false)) {
						onClearCartSelected(null, TranslationUtils.getTranslatedString("valet_shared_clear_cart_confirm"));
					}
					else {
						onClearCartSelected(null, TranslationUtils.getTranslatedString("valet_shared_clear_shortlist_confirm"));
					}
					break;
			}

			// Analytics: QuicklaunchInteraction
			Map<String, String> properties = new HashMap<>();
			properties.put("Name",quickLaunch.name);
			properties.put("Type",quickLaunch.type);
			Analytics.trackEvent("QuicklaunchInteraction", properties);
		}
	}

	@Override
	public void displayLanguageQuickLaunch() {
		if (quickLaunchLanguage != null) {
			// Looks up the flag icon for the current language code.
			quickLaunchLanguage.setImageResource(FlagIconUtils.getIconResource(this, LanguagesManager.getSelectedLanguageCode()));
		}
	}

	@Override
	public void hideGuestArea() {
		// Only the container is null-checked; the views inside it are used directly, so they have
		// to be bound whenever the container is.
		if (layout_top_guest_area != null) {
			label_name.setVisibility(View.GONE);
			label_room.setVisibility(View.GONE);
			button_order_history.setVisibility(View.GONE);
			button_messages.setVisibility(View.GONE);
			// guest_area_divider1 is left visible in both the hidden and the shown state.
			guest_area_divider2.setVisibility(View.GONE);
		}
	}

	@Override
	public void displayGuestArea() {
		if (layout_top_guest_area != null) {
			label_name.setVisibility(View.VISIBLE);
			label_room.setVisibility(View.VISIBLE);
			button_order_history.setVisibility(View.VISIBLE);
			button_messages.setVisibility(View.VISIBLE);
			guest_area_divider2.setVisibility(View.VISIBLE);

			// Labels are translated again on each call, so a language change is reflected the next
			// time the area is shown.
			button_order_history.setText(TranslationUtils.getTranslatedString("valet_shared_label.orderhistory"));
			button_messages.setText(TranslationUtils.getTranslatedString("valet_shared_label.messages"));
			// After the buttons are shown, the presenter is asked to hide guest order history in
			// the drawer menu.
			mNavPresenter.hideGuestOrderHistoryInNavMenu();
		}
	}

	@Override
	public void updateUserDetails(User user) {
		if (user != null) {
			if (label_name != null) {
				// Builds the name from title, first and last name, each followed by a space, so
				// title T and first name F give "T F "; when all three are empty the label is
				// hidden.
				String user_name = "";
				if (!TextUtils.isEmpty(user.title)) {
					user_name += user.title + " ";
				}
				if (!TextUtils.isEmpty(user.firstName)) {
					user_name += user.firstName + " ";
				}
				if (!TextUtils.isEmpty(user.lastName)) {
					user_name += user.lastName + " ";
				}
				if (!TextUtils.isEmpty(user_name)) {
					label_name.setVisibility(View.VISIBLE);
					label_name.setText(user_name);
				} else {
					label_name.setVisibility(View.GONE);
				}
			}
			if (label_room != null) {
				// The room label reads the translated room word, a colon and the number, and is
				// hidden when there is no room number.
				if (!TextUtils.isEmpty(user.roomNumber)) {
					label_room.setVisibility(View.VISIBLE);
					String roomNumber = TranslationUtils.getTranslatedString("valet_shared_label.room") + ": " + user.roomNumber;
					label_room.setText(roomNumber);
				} else {
					label_room.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setBackToPropertiesButton() {
        // Brand builds show a back-to-properties row; signed-in guests see a sign-out confirmation
        // first, since leaving clears guest data, while signed-out guests go straight back.
        if (BuildConfig.IS_BRAND_APP) {
			btn_brand_home.setVisibility(View.VISIBLE);
			bottom_brand_home_divider.setVisibility(View.VISIBLE);
            SkinUtils.setBackgroundColor(btn_brand_home, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(bottom_brand_home_divider, SkinColorType.Tertiary5);
            SkinUtils.setBackgroundColor(bottom_brand_home_divider, SkinColorType.Tertiary5);
            btn_brand_home_icon.setTypeface(SkinUtils.iris_icons_font);
			SkinUtils.setTextColor(btn_brand_home_icon, SkinColorType.Tertiary2);
			btn_brand_home_icon.setTypeface(SkinUtils.iris_icons_font);
			btn_brand_home_icon.setText(FontIconsUtils.resolveCharIconByUnicode(this, "E8D2"));
			SkinUtils.setTextColor(btn_brand_home_title, SkinColorType.Tertiary2);
			btn_brand_home_title.setText(TranslationUtils.getTranslatedString("valet_brand_back_to_properties"));
			btn_brand_home_title.setOnClickListener(v -> {
                if (GuestManager.isSignedIn()) {
                    showBackToPropertiesConfirmationDialog();
                } else {
                    backToBrandActivity();
                }
            });
        } else {
			btn_brand_home.setVisibility(View.GONE);
     		bottom_brand_home_divider.setVisibility(View.GONE);
        }
	}

	private void showBackToPropertiesConfirmationDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(TranslationUtils.getTranslatedString("valet_shared_button.sign_out"));
		alertDialog.setMessage(TranslationUtils.getTranslatedString("valet_brand_back_to_properties_message"));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, TranslationUtils.getTranslatedString("valet_shared_button.ok"),
				(dialog, which) -> {
					// On OK, VOIP and mobile-key registrations are torn down when the build
					// includes them, before backToBrandActivity resets the data and finishes.
					dialog.dismiss();
					// handle gracefully if the user is logged out (VOIP)
					if (BuildConfig.IS_VOIP) {
						unregisterVOIP();
					}
					// handle mobile key if present
					if (BuildConfig.IS_MOBILE_KEY) {
						unregisterMobileKey();
					}
					backToBrandActivity();
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, TranslationUtils.getTranslatedString("valet_shared_label.cancel"),
				(dialog, which) -> dialog.dismiss());
		alertDialog.show();
	}

	private void unregisterVOIP() {
		// Casts the application context, so the application object has to be a MobileValetApp.
		MobileValetApp app = (MobileValetApp)getApplicationContext();
		app.unregisterVOIP();
	}

	private void unregisterMobileKey() {
		// Keys are revoked first, then the shared manager is destroyed and its static reference
		// cleared, so later null checks see no manager.
		resetMobileKey();
		if (MobileValetApp.mMobileKeyManager != null) {
			MobileValetApp.mMobileKeyManager.onDestroy();
			MobileValetApp.mMobileKeyManager = null;
		}
	}

	private void backToBrandActivity() {
		// Property, language and guest data are reset before this screen finishes.
		ContentManager.resetPropertyData();
		LanguagesManager.resetLanguage();
		GuestManager.clearGuestData();
		finish();
	}

	@Override
	public void displayPropertyName(String propertyName) {
		if (property_name != null) {
			// An empty or null name leaves the current text and colours untouched.
			if (!TextUtils.isEmpty(propertyName)) {

					SkinUtils.setBackgroundColor(property_name, SkinColorType.Tertiary10);
					SkinUtils.setTextColor(property_name, SkinColorType.Tertiary3);

				property_name.setText(propertyName);
			}
		}
	}

	@Override
	public void setCurrentLanguage() {
		Language language = LanguagesManager.getSelectedLanguage();
		// Without a selected language the button text and flag keep their old values; the list
		// below is still refreshed.
		if (language != null) {
			if (btn_languages != null) btn_languages.setText(language.name);
			if (navigation_footer_image_languages != null) {
				navigation_footer_image_languages.setImageResource(FlagIconUtils.getIconResource(this, language.code));
			}
		}

		// fill the languages list in the drawer
		if (languages_recycler_view != null) {
			ArrayList<Language> languages = LanguagesManager.getLanguages();
			// The first call builds the list hidden, and animateLanguagesArea reveals it later;
			// subsequent calls only move the selected code and redraw.
			if (mLanguagesAdapter == null) {
				mLanguagesAdapter = new HomePageLanguagesAdapter(this, null, languages);
				languages_recycler_view.setAdapter(mLanguagesAdapter);
				languages_recycler_view.setLayoutManager(new LinearLayoutManager(this));
				languages_recycler_view.setVisibility(View.GONE);
				languages_recycler_view.setHasFixedSize(false);
			}

			mLanguagesAdapter.setSelectedItemCode(LanguagesManager.getSelectedLanguageCode());
			mLanguagesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateShoppingCartCount(int count) {
		if (quickLaunchCart != null) {
			quickLaunchCart.setCount(count);
		}
	}

	@Override
	public void updateMessagesCount(int count) {
		if (quickLaunchMessages != null) {
			quickLaunchMessages.setCount(count);
		}
	}

	@Override
	public void setNavDrawerArea() {
		// Left menus get an ActionBarDrawerToggle tied to the toolbar; right menus get none and
		// open through the More quick launch instead.
		if (!BuildConfig.IS_RIGHT_MENU) {
			mDrawerToggle = new ActionBarDrawerToggle(BaseActivity.this, drawer_layout, toolbar, R.string.navigation_drawer_open,
					R.string.navigation_drawer_close) {
				@Override
				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					if (nestedScrollView != null) {
						// Closing the drawer scrolls its contents back to the top, so it reopens
						// at the start.
						nestedScrollView.scrollTo(0, 0);
					}
				}
					@Override
					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);

						// Analytics: SideMenuInteraction
						Map<String, String> properties = new HashMap<>();
						properties.put("Type", "SidemenuOpened");
						Analytics.trackEvent("SideMenuInteraction", properties);
					}
				};

			if (drawer_layout != null) {
				drawer_layout.addDrawerListener(mDrawerToggle);
			}

			mDrawerToggle.setDrawerIndicatorEnabled(true);
			// syncState makes the toolbar indicator match the drawer's current state, and the
			// indicator is then tinted from the skin.
			mDrawerToggle.syncState();
			SkinUtils.setColorFilter(mDrawerToggle.getDrawerArrowDrawable(), SkinColorType.TopbarIcon);
		}
		if (nav_view != null) {
			// Wrap-content size with gravity on the menu side, matching the side closeDrawer and
			// the More button use.
			DrawerLayout.LayoutParams navParams = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.WRAP_CONTENT);
			if (BuildConfig.IS_RIGHT_MENU) {
				navParams.gravity = Gravity.END;
			}
			else {
				navParams.gravity = Gravity.START;
			}
			nav_view.setLayoutParams(navParams);
		}
		if (btn_languages != null) {
			SkinUtils.setTextColor(btn_languages, SkinColorType.Tertiary2);
		}
		if (btn_sign_in != null) {
			SkinUtils.setTextColor(btn_sign_in, SkinColorType.Tertiary2);
		}
			if (navigation_logo != null) {
				SkinUtils.setBackgroundColor(navigation_logo, SkinColorType.SideMenuTop);
			}
			if (navigation_header != null) {
				SkinUtils.setBackgroundColor(navigation_header, SkinColorType.Tertiary8);
			}
			if (button_order_history != null) {
				SkinUtils.setTextColor(button_order_history, SkinColorType.Tertiary2);
			}
			if (button_messages != null) {
				SkinUtils.setTextColor(button_messages, SkinColorType.Tertiary2);
			}
			if (label_name != null) {
				SkinUtils.setTextColor(label_name, SkinColorType.Tertiary2);
			}
			if (label_room != null) {
				SkinUtils.setTextColor(label_room, SkinColorType.Tertiary2);
			}
			if (guest_area_divider1 != null) {
				SkinUtils.setBackgroundColor(guest_area_divider1, SkinColorType.Tertiary5);
			}
			if (guest_area_divider2 != null) {
				SkinUtils.setBackgroundColor(guest_area_divider2, SkinColorType.Tertiary5);
			}
			if (bottom_divider != null) {
				SkinUtils.setBackgroundColor(bottom_divider, SkinColorType.Tertiary5);
			}

			if (nestedScrollView != null) {
				nestedScrollView.setSmoothScrollingEnabled(true);
			}
			// this disables the guest area
			hideGuestArea();
			if (button_order_history != null) {
				button_order_history.setOnClickListener(v -> {

							// Order history opens when there is stored guest order history or the
							// guest is signed in; otherwise the sign-in dialog opens with tile
							// 703.
							if (((ContentManager.getGuestOrderHistory() != null) && (ContentManager.getGuestOrderHistory().size() > 0)) ||
									(GuestManager.isSignedIn())) {
								mNavPresenter.onBtnOrderHistorySelected(v);
							} else {
								showSignInDialog(false,703, null);
							}

				});
			}
			if (button_messages != null) {
				button_messages.setOnClickListener(v -> {
					if (!GuestManager.isSignedIn()) {
						// Tile 702 makes onSignInDialogDismissed open the message centre once the
						// sign-in dialog is dismissed.
						showSignInDialog(false,702, null);
						return;
					}
					mNavPresenter.onBtnMessagesSelected(v);
				});
			}
			if (btn_languages != null) {
				btn_languages.setOnClickListener(v -> {
					mNavPresenter.onBtnLanguagesSelected();
				});
			}
	}

	/**
	 * Returns true only when an open drawer on the configured side was closed; it returns false
	 * with no drawer layout or when the drawer was already shut.
	 */
	protected boolean closeDrawer() {
		if (drawer_layout == null) {
			return false;
		}
		int drawerGravity = (BuildConfig.IS_RIGHT_MENU) ? GravityCompat.END : GravityCompat.START;
		if (drawer_layout.isDrawerOpen(drawerGravity)) {
			drawer_layout.closeDrawer(drawerGravity);
			return true;
		}
		return false;
	}

	@Override
	public void displayNavigationDrawer(ArrayList<Section> sections) {
		// A null or empty section list leaves the current drawer list as it is.
		if (navigation_recycler_view != null && sections != null && sections.size() > 0) {
			if (mHomePageNavigationAdapter == null) {
				mHomePageNavigationAdapter = new HomePageNavigationAdapter(this, sections);
				navigation_recycler_view.setAdapter(mHomePageNavigationAdapter);
				navigation_recycler_view.setLayoutManager(new LinearLayoutManager(this));
				navigation_recycler_view.setNestedScrollingEnabled(false);
			} else {
				mHomePageNavigationAdapter.setData(sections);
				mHomePageNavigationAdapter.notifyDataSetChanged();
			}
		}
	}

	public void attemptSignIn(String username, String password) {
		mNavPresenter.attemptSignIn(username,password);
	}

	public void setPinVerified(boolean verified) {
		// Only a true result is forwarded, and only when a cart dialog exists.
		if (verified) {
			if (mCartDialog != null) {
				mCartDialog.setPinVerified(verified);
			}
		}
	}

	private void showItemDialog() {
		if (PropertyUtils.mSelectedCategoryItem != null)
		{
			// The item type picks the dialog: Service and Product have their own dialogs, any
			// other type gets the information dialog.
			switch (PropertyUtils.mSelectedCategoryItem.type) {
				case "Service":
					showServiceItemDialog(null);
					break;
				case "Product":
					showProductItemDialog(null);
					break;
				default:
					showInformationItemDialog();
					break;
			}
		}
	}

	public void showInformationItemDialog() {
		// Skipped while the activity is finishing, the same check the product and service dialogs
		// make.
		if (!isFinishing()) {
			CategoryItemDialog mCurrentInformationItemDialog = new CategoryItemDialog(this);
			mCurrentInformationItemDialog.show();
		}
	}

	public void showProductItemDialog(View v) {
		if (!isFinishing()) {
			mItemDialog = new ProductItemDialog(this, false);
			mItemDialog.show();
		}
	}


	public void showServiceItemDialog(View v) {
		if (!isFinishing()) {
			mItemDialog = new ServiceItemDialog(this);
			mItemDialog.show();
		}
	}

	protected void showAlarmDialog() {
		//Alarm sound and play sound
		mMediaPlayer= MediaPlayer.create(getBaseContext(),R.raw.alarm);
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
		// Current time in 12-hour form with an AM/PM marker, like 07:05 PM, shown in the stop
		// dialog.
		String currentTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date());
		new AlarmStopDialog(this, currentTime).show();
	}

	public void stopGuestAlarm() {
		if (mMediaPlayer!=null) {
			mMediaPlayer.stop();
		}
	}

	private void showOrderConfirmation(String stringValue) {
		// The cart badge is refreshed from CartManager before the confirmation dialog opens.
		if (quickLaunchCart != null) {
			quickLaunchCart.setCount(CartManager.getNumberOfItemsInCart());
		}

		new OrderConfirmationDialog(this, "order", true , stringValue).show();
	}

	private void showServiceRequestConfirmation(String stringLabelId) {
		new OrderConfirmationDialog(this, "service", true , stringLabelId).show();
	}

	protected void onCheckInFailed() {
		// Acts only when ContentManager.isGV() is true; the terms, welcome and home screens handle
		// the failure themselves, and any other screen closes.
		if (ContentManager.isGV()) {
			if ((this instanceof TermsActivity) || (this instanceof WelcomeActivity) || (this instanceof HomePageActivity)) {
				// handled by the activity
				DebugLog.d(TAG, "Handled by individual activity");
			} else {
				finish();
			}
		}
	}

	@Override
	public void onCheckedOutReceived() {
		DebugLog.d(TAG, "onCheckedOutReceived");
		// remove the Messages Count
		if (quickLaunchMessages != null) {
			// The message badge is cleared and guest data removed before onCheckInFailed decides
			// whether this screen closes.
			quickLaunchMessages.setCount(0);
		}

		deleteUserDetails();
		onCheckInFailed();
	}

	protected void deleteUserDetails() {
		GuestManager.clearGuestData();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes power key events in this activity, so they do not reach its
		// views or the superclass dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			DebugLog.d(TAG, "dispatchKeyEvent KEYCODE_POWER");
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		// Unregistering here pairs with the registration in onResume, so a paused screen handles
		// no broadcasts; the language spinner is also reset so a change left in flight does not
		// show on return.
		if (mMessagesReceiver != null) {
			LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mMessagesReceiver);
			mMessagesReceiver = null;
		}

		if (progress_bar_languages != null) {
			progress_bar_languages.setVisibility(View.GONE);
		}
		if (btn_languages != null) {
			btn_languages.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	@Override
	public void showSignInButton() {
		if (btn_sign_in != null) {
			btn_sign_in.setText (TranslationUtils.getTranslatedString("valet_shared_button.sign_in"));
			// The listener is replaced each time the button is set up, so it carries only the
			// current sign-in or sign-out action.
			btn_sign_in.setOnClickListener(v -> {
				closeDrawer();
				mNavPresenter.onSignInButtonClicked();
				// Analytics: SignInTapped
				Map<String, String> properties = new HashMap<>();
				properties.put("Type","SignInTapped");
				Analytics.trackEvent("SideMenuInteraction", properties);
			});
		}
	}
	@Override
	public void hideSignInDialog() {
		if (mSignInDialog != null) {
			mSignInDialog.dismiss();
			mSignInDialog = null;
		}
	}

	@Override
	public void showSignOutButton() {
		if (btn_sign_in != null) {
			btn_sign_in.setText (TranslationUtils.getTranslatedString("valet_shared_button.sign_out"));
			btn_sign_in.setOnClickListener(v -> {
				closeDrawer();
				mNavPresenter.onSignOutButtonClicked();
				// Analytics: SignOutTapped
				Map<String, String> properties = new HashMap<>();
				properties.put("Type","SignOutTapped");
				Analytics.trackEvent("SideMenuInteraction", properties);
			});
		}
	}

	public void signInToSubmitCart() {
		// Runs only for a default cart that has an outlet code and at least one item.
		if ((CartManager.getDefaultCart() != null)  && (CartManager.getDefaultCart().outletCode != null)) {
			if (CartManager.getDefaultCart().items != null && CartManager.getDefaultCart().items.size() > 0) {
				// Sign-in stays allowed unless CMS settings turn it off; guest checkout needs the
				// outlet to allow non-verified guests and to define a field list, which may be
				// empty.
				boolean allowSignIn = true;
				HotelCMSSettingsContent hotelCMSSettings = ContentManager.getCMSSettings();
				OutletSettings outletSettings = ContentManager.getOutletSettings(CartManager.getDefaultCart().outletCode);
				ArrayList<NonVerifiedGuestField> nonVerifiedGuestsFields = null;
				boolean allowGuests = false;
				if (hotelCMSSettings != null) {
					allowSignIn = hotelCMSSettings.allowSignIn;
				}

				if (outletSettings != null) {
					nonVerifiedGuestsFields = outletSettings.nonVerifiedGuestFields;
					allowGuests = outletSettings.allowNonVerifiedGuests;
					if ((nonVerifiedGuestsFields != null) && (allowGuests)) {
						allowGuests = true;
					} else {
						allowGuests = false;
					}
				}

				// Four cases: no guest checkout with sign-in shows sign-in; no guest checkout
				// without sign-in does nothing; guest checkout with sign-in shows sign-in in guest
				// mode; guest checkout without sign-in submits straight away for an empty field
				// list and asks for the fields otherwise.
				if (allowGuests == false) {
					if (allowSignIn) {
						showSignInDialog(false,701, null);
					}
				} else {
					if (allowSignIn) {
						showSignInDialog(true,701, TranslationUtils.getTranslatedString("valet_product_label.place_order"));
					} else {
						// nonVerifiedGuestsFields is non-null here because allowGuests only stays
						// true when the field list exists.
						if (nonVerifiedGuestsFields.size() == 0) {
							if (mCartDialog != null && mCartDialog.isShowing()) {
								mCartDialog.showInProgress();
							}
							CartManager.submitBasket(this, CartManager.getDefaultCart().outletCode);
						} else {
							showNonVerifiedGuestDetailsDialog(701,TranslationUtils.getTranslatedString("valet_product_label.place_order"));
						}
					}
				}
			}
		}
	}

	@Override
	public void showSignInDialog(boolean forNonVerifiedGuest, int fromTile, String message) {
		HotelCMSSettingsContent hotelCMSSettings = ContentManager.getCMSSettings();

		// let's not display any dialogs on TV if the user isnt already signed in...
		if (ContentManager.isGV()) return;

		// Equivalent to: guest mode, or no CMS settings, or sign-in allowed; the GV check above
		// has already returned for those devices.
		if ((!forNonVerifiedGuest && (hotelCMSSettings == null || hotelCMSSettings.allowSignIn)) || forNonVerifiedGuest){
			mSignInDialog = new SignInDialog(this, forNonVerifiedGuest, fromTile, message);
			mSignInDialog.show();
		}
	}

	public void onSignInDialogDismissed(int fromTile) {
		// Tile 702 comes from the drawer's messages button; other tiles do nothing here.
		if (fromTile == 702) {
			DebugLog.d(TAG, "INTENT_SIGN_IN_MESSAGES");
			startMessagesActivity(null);
		}
	}

	public void showCartDialog(View v) {
		String errorMessage = null;
		ShoppingCart basket = CartManager.getDefaultCart(); // this returns a BASKET!

		if (basket != null) {
			OutletSettings outletSettings = ContentManager.getOutletSettings(basket.outletCode);
			if (outletSettings != null) {
				// When the outlet disallows room delivery and the guest has chosen neither a
				// location nor pick-up, the delivery dialog opens with GOTO_CART_INTENT instead,
				// and the cart reopens once a location is set.
				if (!outletSettings.allowDeliverToRoom && ((CartManager.getDeliveryLocation(basket.outletCode) == null) && (CartManager.getDeliveryLocationOption(basket.outletCode) != DeliveryOption.DELIVERY_OPTION_PICK_UP))) {
					onUpdateDeliverToSelected(basket.outletCode, GOTO_CART_INTENT);
					return;
				}
			}


			// Table builds only refresh the basket when they are also Room builds, where an outlet
			// refusing non-verified guests adds an error to the dialog; non-table builds always
			// refresh it.
			if (BuildConfig.IS_Table) {
				if (BuildConfig.IS_Room) {
					if (outletSettings != null && !outletSettings.allowNonVerifiedGuests) {
						errorMessage = TranslationUtils.getTranslatedString("valet_settings_outlet_non_verified_error");
					}

					CartManager.addToBasket(this, basket.outletCode);
				}
			} else {
				CartManager.addToBasket(this, basket.outletCode);
			}
		}

		// Shown even when there is no basket; MyHandler's add-to-basket success case is what fills
		// in totals for a showing cart dialog.
		mCartDialog = new CartDialog(this, basket); // shows the cart contents...
		mCartDialog.show();

		if (errorMessage != null) {
			mCartDialog.showError(errorMessage);
		}
	}

	public void showStaffConfirmationDialog() {
		new StaffConfirmationDialog(this).show();
	}

	protected void startOutletsActivity(BaseActivity baseActivity) {
		Intent intent = new Intent(baseActivity, OutletsActivity.class);
		// Above Android M the screen opens with a scene transition and returns no result; on M and
		// below it is started for result. This screen finishes either way.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}
		finish();

	}

	/**
	 * to be implemented in each specific activity
	 */
	@Override
	public void displayProgress(String progressMessage) {
	}

	@Override
	public void startNextActivity(Class<?> nextActivityClass) {
		// open the activity specified
		startActivityForResult(new Intent(this, nextActivityClass), mInAppRequestCode);

		// close this activity, except the home page
		if (!(this instanceof HomePageActivity)) {
			finish();
		}
	}

	@Override
	public void showSignInDialogError(String stringValue) {
		if (mSignInDialog != null) {
			mSignInDialog.showSignInDialogError(stringValue);
		}
	}

	protected void startHomepageActivity(BaseActivity baseActivity, boolean firstRun) {
		Intent intent = new Intent(baseActivity, HomePageActivity.class);
		// The 1ST_RUN extra is added only for a first run; otherwise the intent carries no extras.
		if (firstRun) {
			intent.putExtra("1ST_RUN", true);
		}
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}
		finish();
	}

	protected void startRoomPairingActivity(BaseActivity baseActivity) {
		Intent intent = new Intent(baseActivity, RoomPairingActivity.class);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}
		finish();
	}

	@Override
	public void startOrderHistoryActivity(View imageView) {
		// Both branches start for result, so the home chain passes through order history, and this
		// screen stays open underneath.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivityForResult(new Intent(this, OrderHistoryActivity.class), mInAppRequestCode, options.toBundle());
		}
		else {
			startActivityForResult(new Intent(this, OrderHistoryActivity.class), mInAppRequestCode);
		}
	}

	@Override
	public void startMessagesActivity (View imageView) {
		// Inside the message centre itself nothing is started.
		if (this instanceof MessageCentreActivity) {
			//we are already in the MessageCentreActivity
		} else {
			Intent intent = new Intent(this, MessageCentreActivity.class);
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
				ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
				startActivity(intent, options.toBundle());
			} else {
				startActivityForResult(intent, mInAppRequestCode);
			}
		}
	}

	private void showLanguagesDialog() {
		mLanguagesDialog = new LanguagesDialog(this);
		mLanguagesDialog.show();
	}

	protected void refreshItemsAdapter() {
		//Nothing, to be implemented in child class
	}

	public boolean addToShoppingCart(CategoryItem item, int quantity, String specialInstructions) {
		// Adds to the cart of the currently selected outlet, so PropertyUtils.mSelectedOutlet has
		// to be set; the result is CartManager's.
		return CartManager.addItemToCart(this, PropertyUtils.mSelectedOutlet.code, PropertyUtils.mSelectedOutlet.name, item.sectionCode, item, quantity, specialInstructions);
	}

	public void showProgressBar() {
		if (progressBar != null) {
			SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);
			progressBar.setVisibility(View.VISIBLE);

		}
	}

	public void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onRelatedItemSelected(CategoryItem relatedItem) {
		if (!isFinishing()) {
			PropertyUtils.mSelectedRelatedCategoryItem = relatedItem;
			showRelatedItemDialog();
		}
	}

	private void showRelatedItemDialog()
	{
		mRelatedItemDialog = new ProductItemDialog(this, true);
		mRelatedItemDialog.show();
	}


	public void onItemAddToCartSucceeded(CategoryItem orderedItem, int orderedQuantity) {
		// The badge shows CartManager's total item count rather than the quantity just added.
		if (quickLaunchCart != null) {
			quickLaunchCart.setCount(CartManager.getNumberOfItemsInCart());
		}
	}

	public void onRelatedItemAddToCartSucceeded(CategoryItem orderedItem) {
		// The parent item dialog is told first, then a tick toast confirms the related item.
		if ( (mItemDialog != null) && mItemDialog.isShowing()) {
			mItemDialog.onRelatedItemAddToCartSucceeded(orderedItem);
		}

		displayToastMessage(R.drawable.tick_icon, "valet_product_label.related_items_confirmation");
	}

	public void displayToastMessage (int imageDrawable, String stringLabel) {
		// Inflate the Layout
		LayoutInflater inflater = getLayoutInflater();
		// Custom toast with a skinned background, tinted icon and translated label, centred
		// vertically for the short duration.
		View layout = inflater.inflate(R.layout.layout_toast_message, (ViewGroup)findViewById(R.id.toast_layout_root));

		View toast_layout_root = layout.findViewById(R.id.toast_layout_root);
		ImageView image = (ImageView) layout.findViewById(pub.devrel.easypermissions.R.id.image);
		TextViewHeader3 text = (TextViewHeader3) layout.findViewById(R.id.text);
		SkinUtils.setBackgroundColor(toast_layout_root, SkinColorType.Tertiary10);
		SkinUtils.setColorFilter(image, SkinColorType.Secondary);
		SkinUtils.setTextColor(text, SkinColorType.Secondary);


		image.setImageResource(imageDrawable);
		text.setText(TranslationUtils.getTranslatedString(stringLabel));

		Toast toast = new Toast(this);
		// Position in the centre
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public void onSectionSelected(View v, Section section, int position, AvailabilityUtils.Availability availability) {
		//Nothing, to be implemented in child class
	}

	public void onFileDownloaded(String fileName, String url) {
		//Nothing, to be implemented in child class
	}

	public void onCategorySelected(View v, Section section, Category category, int categoryPositionInCategoriesList, AvailabilityUtils.Availability availability) {
		//Nothing, to be implemented in child class
	}

	public void onCategoryItemSelected(View v, CategoryItem item, int position) {
		//Nothing, to be implemented in child class
	}

	public void onMessageSelected(View v, HotelMessage message, int position) {
		//Nothing, to be implemented in child class
	}

	public void onSubCategorySelected(View v, Section section, SubCategory subCategory, int position, AvailabilityUtils.Availability availability) {
		//Nothing, to be implemented in child class
	}

	@Override
	public void refreshPageContent() {
		//Nothing, to be implemented in child class
	}

	@Override
	public void onGuestSignedSuccess() {
		//if it's not a V4G device, then show the sign out button
		if (!ContentManager.isGV()) {
			// GV devices get no sign-out button; the guest area and details are shown on every
			// device.
			showSignOutButton();
		}
		displayGuestArea();
		updateUserDetails(GuestManager.getUser());
		hideSignInDialog();

		if (BuildConfig.IS_VOIP) {
			MobileValetApp app = (MobileValetApp) getApplicationContext();
			// Registers VOIP with the signed-in guest's room number, relying on
			// GuestManager.getUser() returning a user at this point.
			app.registerVOIP(GuestManager.getUser().roomNumber, null);
		}
	}

	@Override
	public void onLanguageUpdated() {
		// Other screens are recreated so their views re-read translated strings and layout
		// direction; splash and room pairing are left alone.
		if ((this instanceof SplashActivity) || (this instanceof RoomPairingActivity)) {
			return;
		}
		else {
			recreate();
		}
	}

	@Override
	public void onLanguageUpdateFailed() {
		// Restores the language button in place of the spinner shown by
		// showLanguageChangeInProgress.
		if (progress_bar_languages != null) {
			progress_bar_languages.setVisibility(View.GONE);
		}
		if (btn_languages != null) {
			btn_languages.setVisibility(View.VISIBLE);
		}
	}


	public void onUpdateDeliverToSelected(String outletCode, int fromTile) {
		OutletSettings outletSettings = ContentManager.getOutletSettings(outletCode);
		ArrayList<DeliveryLocationArea> outletAreaList = ContentManager.getOutletDeliveryAreas(outletCode);
		boolean allowRoomService = false;
		boolean allowCollection = false;
		if (outletSettings != null) {
			allowRoomService = outletSettings.allowDeliverToRoom;
			allowCollection = outletSettings.allowCollection;
		}

		DeliveryLocationArea selectedLocationArea = CartManager.getDeliveryArea(outletCode);
		DeliveryLocation selectedLocation = CartManager.getDeliveryLocation(outletCode);
		int selectedOption = CartManager.getDeliveryLocationOption(outletCode);


		// A cart with no option yet defaults to DELIVER_TO on associate builds, which also never
		// offer room service, and to MY_ROOM elsewhere.
		if (BuildConfig.IS_Associate_APP) {
			if (selectedOption == DeliveryOption.DELIVERY_OPTION_NONE) selectedOption = DeliveryOption.DELIVERY_OPTION_DELIVER_TO;
			allowRoomService = false;
		}
		else {
			if (selectedOption == DeliveryOption.DELIVERY_OPTION_NONE) selectedOption = DeliveryOption.DELIVERY_OPTION_MY_ROOM;
		}

		// The dialog opens only when room service, collection or at least one delivery area
		// exists; otherwise nothing is shown, but the analytics event below is still sent.
		if (allowRoomService || allowCollection || ((outletAreaList != null) && (outletAreaList.size() > 0))) {
			DeliveryLocationDialog deliveryLocationDialog = new DeliveryLocationDialog(this, fromTile, selectedOption, selectedLocationArea, selectedLocation, allowRoomService,allowCollection, outletAreaList);
			deliveryLocationDialog.show();
		}

		// Analytics: DeliveryInformationChanged
		Map<String, String> properties = new HashMap<>();
		properties.put("Type","DeliveryLocation");
		properties.put("ChangedOn","Cart");
		if (selectedLocationArea != null) {
			properties.put("DeliveryLocation", selectedLocationArea.name);
		}
		Analytics.trackEvent("DeliveryInformationChanged", properties);
	}

	public void onUpdateDeliveryTimeSelected(String outletName, String outletCode) {
		if (outletCode != null) {
			DeliveryTimeDialog deliveryTimeDialog = new DeliveryTimeDialog(this, outletName, outletCode);
			deliveryTimeDialog.show();
		}
	}

	public void setCartDeliveryLocation(int fromTile, int deliveryType, DeliveryLocationArea selectedArea, DeliveryLocation deliveryLocation) {
		// Saves the location for the default cart's outlet, then mirrors it in an OutletActivity's
		// own delivery details.
		if (CartManager.getDefaultCart() != null) {
			CartManager.setDeliveryLocation(this, CartManager.getDefaultCart().outletCode, deliveryType, selectedArea, deliveryLocation);
		}

		if (this instanceof OutletActivity) {
			((OutletActivity)this).displayDeliveryLocationDetails(deliveryType, selectedArea, deliveryLocation);
		}

		// An open cart is refreshed in place; when the delivery dialog came from showCartDialog's
		// check (fromTile 101) the cart reopens, completing that detour.
		if (mCartDialog != null && mCartDialog.isShowing())
		{
			mCartDialog.updateDeliverTo();
		}
		else {
			if (fromTile == GOTO_CART_INTENT) {
				showCartDialog(null);
			}
		}
	}

	public void setOutletDeliveryLocation(int fromTile, int deliveryType, DeliveryLocationArea selectedArea, DeliveryLocation deliveryLocation) {
		// Uses the selected outlet rather than the default cart; with no selected outlet nothing
		// is saved or tracked, but the cart refresh below still runs.
		if (PropertyUtils.mSelectedOutlet != null) {
			CartManager.setDeliveryLocation(this, PropertyUtils.mSelectedOutlet.code, deliveryType, selectedArea, deliveryLocation);

			// Analytics: DeliveryInformationChanged
			Map<String, String> properties = new HashMap<>();
			properties.put("Type","DeliveryLocation");
			properties.put("ChangedOn","Outlet");
			if (selectedArea != null) {
				properties.put("DeliveryLocation", selectedArea.name);
			}
			Analytics.trackEvent("DeliveryInformationChanged", properties);
		}
		// so were on the CART dialog, we need to refresh the prices!
		if (mCartDialog != null && mCartDialog.isShowing())
		{
			mCartDialog.updateDeliverTo();
		}
		else {
			if (fromTile == GOTO_CART_INTENT) {
				showCartDialog(null);
			}
		}
	}

	public void setDeliveryTime(String outletCode, int radioButtonId, Date customDate) {
		// A null outlet code means the cart dialog is calling, so the default cart's outlet is
		// used; with no default cart the time is not stored.
		if (outletCode == null)
		{
			// called from CartDialog
			if (CartManager.getDefaultCart() != null)
			{
				outletCode = CartManager.getDefaultCart().outletCode;
			}
		}

		if (outletCode != null) {
			CartManager.setDeliveryTime(this, outletCode, radioButtonId, customDate);
		}

		// so were on the CART dialog, we need to refresh the prices!
		if (mCartDialog != null && mCartDialog.isShowing())
		{
			mCartDialog.notifyDeliveryTimeUpdated();
		}
	}

	public void showNonVerifiedGuestDetailsDialog(int fromTile, String labelId) {
		// Tile 701 serves the cart submission and 706 the service request; other tiles do nothing.
		if (fromTile == 701) {
			//non-verified answers dialog for submitting basket
			if ((CartManager.getDefaultCart() != null) && (CartManager.getDefaultCart().outletCode != null))
			{
				// Answers already stored for the outlet take priority; otherwise the outlet's
				// configured fields are used; with neither, the details step is skipped and
				// approval follows at once.
				ArrayList<NonVerifiedGuestField> useAnswers =  CartManager.getNonVerifiedGuestsFields(CartManager.getDefaultCart().outletCode);
				if (useAnswers == null) {
					OutletSettings outletSettings = ContentManager.getOutletSettings(CartManager.getDefaultCart().outletCode);
					if ((outletSettings != null) && (outletSettings .nonVerifiedGuestFields != null) && (outletSettings.nonVerifiedGuestFields.size() > 0)) {
						useAnswers = outletSettings.nonVerifiedGuestFields;
					}
				}

				if ((useAnswers!= null) && (useAnswers.size() > 0)) {
					mNonVerifiedGuestDetailsDialog = new NonVerifiedGuestDetailsDialog(this, CartManager.getDefaultCart().outletCode, useAnswers, labelId, fromTile);
					mNonVerifiedGuestDetailsDialog.show();
				}
				else {
					// nothing to ask, proceed straight away
					onNonVerifiedGuestsFieldsSet(fromTile);
				}
			}
		} else if (fromTile == 706) {
			//non-verified answers dialog for service request
			if (ServiceManager.getServiceItem() != null) {
				// The service path needs a showing ServiceItemDialog; otherwise the request is
				// dropped without a dialog.
				if ((mItemDialog != null) && mItemDialog.isShowing()) {
					if (mItemDialog instanceof ServiceItemDialog) {
						ArrayList<NonVerifiedGuestField> useAnswers = ServiceManager.getNonVerifiedGuestsFields(ServiceManager.getServiceItem().outletCode);
						if (useAnswers == null) {
							OutletSettings outletSettings = ContentManager.getOutletSettings(ServiceManager.getServiceItem().outletCode);
							if ((outletSettings != null) && (outletSettings.nonVerifiedGuestFields != null) && (outletSettings.nonVerifiedGuestFields.size() > 0)) {
								useAnswers = outletSettings.nonVerifiedGuestFields;
							}
						}

						if ((useAnswers != null) && (useAnswers.size() > 0)) {
							mNonVerifiedGuestDetailsDialog = new NonVerifiedGuestDetailsDialog(this, ServiceManager.getServiceItem().outletCode, useAnswers, labelId, fromTile);
							mNonVerifiedGuestDetailsDialog .show();
						}
						else {
							// nothing to ask, proceed straight away
							onNonVerifiedGuestsFieldsSet(fromTile);
						}
					}
				}
			}
		}
	}

	public void onNonVerifiedGuestsFieldsSet(int fromTile) {
		// Approval goes back to the dialog that started the flow, and only if it is still showing.
		if (fromTile == 701) {
			//Open checkout dialog
			if ((CartManager.getDefaultCart() != null)) {
				if (mCartDialog != null && mCartDialog.isShowing()) {
					mCartDialog.setNonVerifiedGuestApproved();
				}

			}
		} else if (fromTile == 706) {
			//Submit request
			if (ServiceManager.getServiceItem() != null) {
				if ((mItemDialog != null) && mItemDialog.isShowing()) {
					if (mItemDialog instanceof ServiceItemDialog) {
						mItemDialog.setNonVerifiedGuestApproved();
					}
				}
			}
		}
	}

	public void onClearCartSelected(String outletCode, String labelId) {
		new ClearCartConfirmationDialog(this, outletCode, labelId).show();
	}

	public void onClearCartConfirmationConfirmed(String outletCode) {
		// The cart dialog is dismissed whether or not it is showing, and the badge is set to zero
		// directly.
		CartManager.clearCart(outletCode);

		if (mCartDialog != null) {
			// close the dialog once the ORDER has been cleared
			mCartDialog.dismiss();
		}

		if (quickLaunchCart != null) {
			quickLaunchCart.setCount(0);
		}
	}

	public void onQuantityInCartChanged(String outletCode, ShoppingCartItem changedCartItem, int quantityChange) {
		// check to see if the user has selected an Outlet
		if (outletCode == null) {
			// A null outlet code is resolved from the item itself before the update.
			outletCode = CartManager.searchOutletCodeByItem(changedCartItem);
		}
		CartManager.update(outletCode, changedCartItem, quantityChange);
		if (quickLaunchCart != null) {
			quickLaunchCart.setCount(CartManager.getNumberOfItemsInCart());
		}

		if (mCartDialog != null && mCartDialog.isShowing()) {
			// if we have removed the LAST item from the cart, close the cart dialog
			if (CartManager.isCartEmpty(outletCode)) {
				mCartDialog.dismiss();
			} else {
				// otherwise, just refresh the cart as before...
				mCartDialog.showInProgress();
				// The cart is re-added so its totals are recalculated; MyHandler's add-to-basket
				// success case is what fills in the totals and hides this progress bar.
				CartManager.addToBasket(BaseActivity.this, outletCode);
			}
		}
	}

	public void onRemoveItemConfirmationRequired(ShoppingCartItem shoppingCartItem, String outletCode) {
		RemoveItemConfirmationDialog mRemoveItemConfirmationDialog = new RemoveItemConfirmationDialog(this, shoppingCartItem, outletCode);
		mRemoveItemConfirmationDialog.show();
	}

	public void onRemoveItemConfirmationConfirmed(ShoppingCartItem cartItem) {
		// The outlet code is looked up from the item only when no outlet is selected; otherwise
		// the selected outlet's code is used below.
		String outletCode = null;

		if ((PropertyUtils.mSelectedOutlet == null)) {
			outletCode = CartManager.searchOutletCodeByItem(cartItem);
		}
		// the last one of this item is being removed
		if (cartItem.quantity == 1) {
			// When quantity is 1 the row is removed from the cart dialog before the count drops,
			// so this path needs mCartDialog to be set.
			mCartDialog.removeItem(cartItem);
		}
		if (PropertyUtils.mSelectedOutlet != null) {
			onQuantityInCartChanged(PropertyUtils.mSelectedOutlet.code, cartItem, -1);
		}
		else {
			onQuantityInCartChanged(outletCode, cartItem, -1);
		}
	}

	@Override
	public void showLanguageChangeInProgress() {
		if (progress_bar_languages != null) {
			progress_bar_languages.setVisibility(View.VISIBLE);
		}
		if (btn_languages != null) {
			btn_languages.setVisibility(View.GONE);
		}
	}

	@Override
	public void animateLanguagesArea() {
		//Open languages options
		if (languages_recycler_view != null) {
			// Current visibility decides the direction: a visible list collapses, a hidden one
			// expands.
			boolean isVisible = languages_recycler_view.getVisibility() == View.VISIBLE;
			if (isVisible) {
				collapse(languages_recycler_view, null);
			} else {
				expand(languages_recycler_view, null);
			}
		}
	}

	@Override
	public void resetMobileKey() {
		if (BuildConfig.IS_MOBILE_KEY) {
			if (MobileValetApp.mMobileKeyManager != null) {
				MobileValetApp.mMobileKeyManager.revokeKeys();
			}
		}
	}

	@Override
    public void onContentReady(boolean loadMainScreen) {
		// MyHandler calls this with true for the content-ready broadcast; here it simply hands
		// over to the presenter.
		mNavPresenter.onContentReady();
    }

	public void onDrawerLanguageSelected(Language language) {
		if (language == null) {
			return;
		}
		DebugLog.d(TAG, "onDrawerLanguageSelected: " + language.code);
		// A change starts only when both codes are known and differ; picking the current language
		// just toggles the list.
		if ((LanguagesManager.getSelectedLanguageCode() != null) && !TextUtils.isEmpty(language.code)
				&& !LanguagesManager.getSelectedLanguageCode().equals(language.code)) {
			showLanguageChangeInProgress();
			LanguagesManager.setSelectedLanguage(language);
		}
		animateLanguagesArea();

		// Analytics: LanguageChanged
		Map<String, String> properties = new HashMap<>();
		properties.put("Type","LanguageChanged");
		Analytics.trackEvent("SideMenuInteraction", properties);
		// Two separate events are sent, one marking the change and one carrying the chosen code,
		// even when the language stayed the same.
		Map<String, String> languageProperties = new HashMap<>();
		languageProperties.put("LanguageCode", language.code);
		Analytics.trackEvent("SideMenuInteraction", languageProperties);
	}

	public void onModifierOptionSelected() {
		if ((mItemDialog != null) && mItemDialog.isShowing()) {
			mItemDialog.refreshPrice();
		}
	}

	public void expand(final View v, Animation.AnimationListener animationListener) {
		// The view is measured first to learn its natural height; the target is capped at the
		// screen height.
		v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		final int targetHeight 	= Math.min(size.y, v.getMeasuredHeight());

		// Starts at 1 px and visible, then grows linearly: with a 600 px target it is 300 px at
		// interpolatedTime 0.5, and at the end the height goes back to WRAP_CONTENT so later
		// content changes can resize it.
		v.getLayoutParams().height = 1;
		v.setVisibility(View.VISIBLE);

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				v.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 1dp/ms
		int durationDp = (int) (targetHeight/ v.getContext().getResources().getDisplayMetrics().density);
		// One millisecond per dp of travel: 600 px at density 3 gives 200 ms.
		anim.setDuration(durationDp);
		anim.setAnimationListener(animationListener);
		v.startAnimation(anim);
	}

	public void collapse(final View v, Animation.AnimationListener animationListener) {
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		// Starts from the last measured height, capped at the screen height.
		final int initialHeight = Math.min(size.y, v.getMeasuredHeight());

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {

				// Height shrinks linearly, e.g. 400 px becomes 300 px at interpolatedTime 0.25; at
				// the end the view is hidden and its height left at the last value, which expand
				// overwrites next time.
				if(interpolatedTime == 1){
					v.setVisibility(View.GONE);
				}else{
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 1dp/ms
		int durationDp = (int) (initialHeight/ v.getContext().getResources().getDisplayMetrics().density);
		a.setDuration(durationDp);
		a.setAnimationListener(animationListener);
		v.startAnimation(a);
	}

	@Override
	public void setToolbarArea(boolean goBack) {
		setSupportActionBar(toolbar);
		// Title and up arrow only show when the screen offers a way back.
		getSupportActionBar().setDisplayShowTitleEnabled(goBack);
		getSupportActionBar().setDisplayHomeAsUpEnabled(goBack);
		if (goBack) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
			// Auto-mirrored so the back arrow flips in right-to-left languages.
			drawable.setAutoMirrored(true);
			SkinUtils.setColorFilter(drawable, SkinColorType.TopbarIcon);
			getSupportActionBar().setHomeAsUpIndicator(drawable);
		}

		// Remove Icon and Title from Toolbar
		setTitle("");
		if (navigation_logo != null) {
			navigation_logo.setImageResource(R.drawable.nav_logo);
		}
		// Draft state is read once here; the double-tap listener below uses this value until
		// setToolbarArea runs again.
		isDraftMode = GuestManager.isDraftMode();
		// Live mode shows the toolbar logo; draft mode hides it and shows a translated draft label
		// instead.
		if (image_logo != null && !isDraftMode) {
			image_logo.setImageResource(R.drawable.toolbar_logo);
		} else if (image_logo != null && tv_draft_mode_logo != null) {
			// show the draft label instead of the logo
			image_logo.setVisibility(View.GONE);
			tv_draft_mode_logo.setText(TranslationUtils.getTranslatedString("valet_shared_draft"));
			tv_draft_mode_logo.setVisibility(View.VISIBLE);
			SkinUtils.setTextColor(tv_draft_mode_logo, SkinColorType.TopbarIcon);
		}

		// double-tap on the navigation logo switches between draft and live content
		if (navigation_logo != null) {
			// onTouch returns true for every event, so the logo consumes all its touches and only
			// the gesture detector reacts to them.
			navigation_logo.setOnTouchListener(new View.OnTouchListener() {

				private GestureDetector gestureDetector = new GestureDetector(BaseActivity.this, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Live content offers the PIN dialog to enter draft mode; draft content
						// offers the dialog to return to live or refresh.
						if (!isDraftMode) {
							showAppDraftModeDialog();
						}
						else {
							showAppLiveModeDialog();
						}

						return super.onDoubleTap(e);
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return false;
					}
				});

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

		// The home page keeps its own toolbar background.
		if (toolbar != null) {
			if (!(this instanceof HomePageActivity)) {
				SkinUtils.setBackgroundColor(toolbar, SkinColorType.TopbarBackground);
			}
		}
	}

	/**
	 * Boxed and unset until setToolbarArea assigns it; the listener that method installs is its
	 * only reader.
	 */
	private Boolean isDraftMode;
	private void showAppDraftModeDialog() {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_draft_mode, null);
		final EditText etPin = (EditText)dialogView.findViewById(R.id.etPin);
		final Button btnPin = (Button)dialogView.findViewById(R.id.btnPin);
		final TextView tvAppVersion = (TextView)dialogView.findViewById(R.id.tvAppVersion);
		final TextView tvContentVersion = (TextView)dialogView.findViewById(R.id.tvContentVersion);
		final TextView tvProduct = (TextView)dialogView.findViewById(R.id.tvProduct);
		final TextView tvPropertyCode = (TextView)dialogView.findViewById(R.id.tvPropertyCode);

		final TextView labelAppVersion = (TextView)dialogView.findViewById(R.id.labelAppVersion);
		final TextView labelContentVersion = (TextView)dialogView.findViewById(R.id.labelContentVersion);
		final TextView labelProduct = (TextView)dialogView.findViewById(R.id.labelProduct);
		final TextView labelPropertyCode = (TextView)dialogView.findViewById(R.id.labelPropertyCode);
		final TextView tvClose = (TextView)dialogView.findViewById(R.id.tvClose);
		final TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
		final TextView tvHeader = (TextView)dialogView.findViewById(R.id.tvHeader);
		final TextView labelDraftMode =  (TextView)dialogView.findViewById(R.id.labelDraftMode);

		tvClose.setTypeface(SkinUtils.iris_icons_font);
		tvClose.setText(FontIconsUtils.resolveCharIcon(this, "i-f-cross"));
		// The app version may be null if the package lookup fails.
		tvAppVersion.setText(getAppVersion());
		tvContentVersion.setText(getContentVersion());

		tvProduct.setText(getAppType());
		tvPropertyCode.setText(getPropertyCode());

		labelAppVersion.setText(String.format("%s: ", getAppVersionName()));
		labelContentVersion.setText(String.format("%s: ", getContentVersionName()));
		labelProduct.setText(String.format("%s: ", getAppName()));
		labelPropertyCode.setText(String.format("%s: ", getPropertyCodeName()));
		btnPin.setText(TranslationUtils.getTranslatedString("valet_product_label.view_draft"));
		etPin.setHint(TranslationUtils.getTranslatedString("valet_settings_enter_pin"));
		tvHeader.setText(TranslationUtils.getTranslatedString("valet_shared_information"));
		labelDraftMode.setText((TranslationUtils.getTranslatedString("valet_shared_draft")));

		SkinUtils.setBackgroundColor(btnPin,SkinColorType.Tertiary5);
		etPin.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button turns primary-coloured from four characters up, but it accepts taps
				// at any length.
				if (s.length() >= 4) {
					SkinUtils.setBackgroundColor(btnPin, SkinColorType.Primary);
				}
				else {
					SkinUtils.setBackgroundColor(btnPin,SkinColorType.Tertiary5);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mAlertDialog.setView(dialogView);
		final AlertDialog dialog = mAlertDialog.create();
		dialog.show();
		btnPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Analytics: DraftModeEnabled
				Map<String, String> properties = new HashMap<>();
				// The analytics event is sent on every tap, before the PIN is checked.
				properties.put("Type","DraftModeEnabled");
				Analytics.trackEvent("SideMenuInteraction", properties);
				// Correct PIN: prefs and property settings are initialised again with a flag that
				// is true on Room builds or when the isTablet resource is true, draft mode is
				// switched on and the app restarts from splash; an empty or wrong PIN shows a
				// message and keeps the dialog open.
				if (etPin.getText().toString().equals(getPropertyPIN())) {
					tvMessage.setVisibility(View.GONE);
					Prefs.initPrefs(BaseActivity.this.getApplicationContext());
					PropertyUtils.initialize(getApplicationContext(), getPropertyCode(), (BuildConfig.IS_Room) || (getResources().getBoolean(R.bool.isTablet)));
					PropertyUtils.setLowResTablet(getResources().getBoolean(R.bool.isLowResTablet));

					// Content initialisation errors are only printed; the restart goes ahead
					// regardless.
					try {
						GuestManager.setDraftMode(true);
						GuestManager.initializeContent();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					// finishAffinity closes every screen in this task before the splash screen
					// starts, so no older screen remains over the reloaded content.
					finishAffinity();
					Intent mIntent = new Intent(BaseActivity.this, SplashActivity.class);
					mIntent.putExtra("force_refresh", true);
					mIntent.putExtra("is_draft_mode", true);
					mIntent.putExtra("draft_spinner_label", TranslationUtils.getTranslatedString("valet_product_label.draft_content_spinner"));

					BaseActivity.this.startActivity(mIntent);
					dialog.dismiss();
				} else if (etPin.getText().toString().length() == 0) {
					tvMessage.setText(TranslationUtils.getTranslatedString("valet_system_label.enter_pin"));
					tvMessage.setVisibility(View.VISIBLE);
				} else {
					tvMessage.setText(TranslationUtils.getTranslatedString("valet_system_label.invalid_pin"));
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
		});

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private void showAppLiveModeDialog() {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_live_mode, null);
		final Button btnViewLive = (Button)dialogView.findViewById(R.id.btnViewLive);
		final Button btnRefreshContent = (Button)dialogView.findViewById(R.id.btnRefreshContent);
		final TextView tvAppVersion = (TextView)dialogView.findViewById(R.id.tvAppVersion);
		final TextView tvContentVersion = (TextView)dialogView.findViewById(R.id.tvContentVersion);
		final TextView tvProduct = (TextView)dialogView.findViewById(R.id.tvProduct);
		final TextView tvPropertyCode = (TextView)dialogView.findViewById(R.id.tvPropertyCode);

		final TextView labelAppVersion = (TextView)dialogView.findViewById(R.id.labelAppVersion);
		final TextView labelContentVersion = (TextView)dialogView.findViewById(R.id.labelContentVersion);
		final TextView labelProduct = (TextView)dialogView.findViewById(R.id.labelProduct);
		final TextView labelPropertyCode = (TextView)dialogView.findViewById(R.id.labelPropertyCode);
		final TextView tvClose = (TextView)dialogView.findViewById(R.id.tvClose);
		final TextView tvHeader = (TextView)dialogView.findViewById(R.id.tvHeader);

		tvClose.setTypeface(SkinUtils.iris_icons_font);
		tvClose.setText(FontIconsUtils.resolveCharIcon(this, "i-f-cross"));
		tvAppVersion.setText(getAppVersion());
		tvContentVersion.setText(getContentVersion());

		tvProduct.setText(getAppType());
		tvPropertyCode.setText(getPropertyCode());

		labelAppVersion.setText(String.format("%s: ", getAppVersionName()));
		labelContentVersion.setText(String.format("%s: ", getContentVersionName()));
		labelProduct.setText(String.format("%s: ", getAppName()));
		labelPropertyCode.setText(String.format("%s: ", getPropertyCodeName()));
		btnViewLive.setText(TranslationUtils.getTranslatedString("valet_product_label.view_live"));
		btnRefreshContent.setText(TranslationUtils.getTranslatedString("valet_product_label.refresh_content"));
		tvHeader.setText(TranslationUtils.getTranslatedString("valet_shared_information"));

		SkinUtils.setBackgroundColor(btnViewLive, SkinColorType.Primary);
		SkinUtils.setBackgroundColor(btnRefreshContent, SkinColorType.Primary);

		mAlertDialog.setView(dialogView);
		final AlertDialog dialog = mAlertDialog.create();
		dialog.show();
		btnViewLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// View live turns draft mode off and restarts from splash with is_draft_mode false
				// and a forced refresh.
				GuestManager.setDraftMode(false);
				GuestManager.initializeContent();
				finishAffinity();
				Intent mIntent = new Intent(BaseActivity.this, SplashActivity.class);
				mIntent.putExtra("force_refresh", true);
				mIntent.putExtra("is_draft_mode", false);
				mIntent.putExtra("live_spinner_label", TranslationUtils.getTranslatedString("valet_product_label.live_content_spinner"));

				BaseActivity.this.startActivity(mIntent);
				dialog.dismiss();
			}
		});

		// Refresh leaves draft mode as it is and restarts from splash with is_draft_mode true,
		// reloading the draft content.
		btnRefreshContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Analytics: DraftModeRefreshContent
				Map<String, String> properties = new HashMap<>();
				properties.put("Type","DraftModeRefreshContent");
				Analytics.trackEvent("SideMenuInteraction", properties);
				finishAffinity();
				Intent mIntent = new Intent(BaseActivity.this, SplashActivity.class);
				mIntent.putExtra("force_refresh", true);
				mIntent.putExtra("is_draft_mode", true);
				mIntent.putExtra("draft_spinner_label", TranslationUtils.getTranslatedString("valet_product_label.draft_content_spinner"));

				BaseActivity.this.startActivity(mIntent);
				dialog.dismiss();
			}
		});

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private String getAppVersionName() {
		// These label getters translate on each call, so both info dialogs follow the current
		// language.
		String value = TranslationUtils.getTranslatedString("valet_shared_app_version");
		return value;
	}

	private String getContentVersionName() {
		String value = TranslationUtils.getTranslatedString("valet_shared_content_version");
		return value;
	}

	private String getAppName() {
		String value = TranslationUtils.getTranslatedString("valet_shared_app_name");
		return value;
	}

	private String getPropertyCodeName() {
		String value = TranslationUtils.getTranslatedString("valet_shared_property_code");
		return value;
	}

	private String getAppVersion() {
		try {
			// versionName of this package; the method returns null if the lookup throws
			// NameNotFoundException.
			PackageInfo pInfo = BaseActivity.this.getPackageManager().getPackageInfo(BaseActivity.this.getPackageName(), 0);
			return pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getContentVersion() {
		String value = "";
		// Decimal string of the content version number, e.g. 42 gives "42".
		value = Integer.toString(ContentManager.getContentVersionNumber());
		return value;
	}

	private String getAssetId() {
		String tempString = "";
		// Empty unless GuestManager.isGV() is true and an asset registration exists; then the
		// asset id and key follow on new lines.
		if (GuestManager.isGV()) {
			if (ContentManager.getAssetRegistration() != null) {
				tempString += "\n + Asset Id: " + ContentManager.getAssetRegistration().assetId + "\nAsset Key: " + ContentManager.getAssetRegistration().assetKey;
			}
		}
		return tempString;
	}

	private String getAppType() {
		String value = "";
		// Build flags are checked in this order, so an associate build reads Associate app even if
		// the Room or Table flag is also set.
		if (BuildConfig.IS_Associate_APP) {
			value = "Associate app";
		}
		else if (BuildConfig.IS_Room) {
			value = "Guest Room";
		}
		else if (BuildConfig.IS_Table) {
			value = "Guest Table";
		}
		else {
			value = "Guest Mobile";
		}

		return value;
	}

	private String getPropertyPIN() {
		// Compared with the typed PIN in the draft-mode dialog.
		return GuestManager.getPropertyPIN();
	}

	private String getPropertyCode() {
		// Fixed code shown in both info dialogs and passed to PropertyUtils.initialize when draft
		// mode starts.
		return "ELPMPM";
	}

	/**
	 * Empty and private; MyHandler's basket success cases call it after the order confirmation.
	 */
	private void refreshCartViews() {
	}

	@Override
	public void displayGuestOrderHistory() {
	}

	@Override
	public void onConnectionFailed() {
	}

	@Override
	public void onForecastUpdated() {
	}

	@Override
	public void refreshAlarmWidget() {
	}

	protected void refreshCurrentGreeting() {
	}

	@Override
	public void refreshMobileKeyWidget(boolean mobileKeyReady, boolean bluetoothEnabled, boolean scanning) {
	}

	@Override
	public void refreshWelcomeMessage(User user) {
	}

	protected void resetCartCounters() {
	}

	public void setNumberOfGuests(int numberOfGuests) {
	}

	/**
	 * Empty here; subclasses that override it react when MyHandler's basket success cases call it
	 * after an order.
	 */
	public void updateCartBar() {
	}

	protected void updatedDeliveryLocationDetails() {
	}

	protected boolean loadHomePageContent() {
		try {
			// True when home content exists and has widgets, or has no widgets but at least one
			// quick launch; missing content or any exception gives false. Example: zero widgets
			// and three quick launches gives true.
			if (ContentManager.getHomePageContent() != null) {
				// there is something to show if we have widgets or quick launches
				if ((ContentManager.getHomePageContent().widgets == null) || (ContentManager.getHomePageContent().widgets.size() <= 0)) {
					if (ContentManager.getHomePageContent().quicklaunches == null) {
						return false;
					}
					if (ContentManager.getHomePageContent().quicklaunches.size() <= 0) {
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void onNavigationItemSelected(View v, Section section) {
		// The drawer closes first, even when the section is null.
		closeDrawer();
		if (section == null) {
			return;
		}
		DebugLog.d(TAG, "onNavigationItemSelected " + section.name);
		// An outlet-bound section selects its outlet before loading, so the opened screen shows
		// that outlet.
		if (section.outletCode != null) {
			PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(section.outletCode);
		}
		loadSection(v, section, null);

		// Analytics: SideMenuInteraction
		Map<String, String> properties = new HashMap<>();
		if (section.outletCode != null) {
			// Outlet sections are reported as name(outletCode) so equal names from different
			// outlets can be told apart.
			properties.put("SectionName", section.name + "(" + section.outletCode + ")");
		} else {
			properties.put("SectionName", section.name);
		}
		Analytics.trackEvent("SideMenuInteraction", properties);
	}

	public void onShortcutSelected(View v, HomePageWidget widget) {
		if (widget == null) {
			return;
		}
		if (widget.outletCode != null) {
			PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(widget.outletCode);
		}
		DebugLog.d(TAG, "onShortcutSelected: " + widget.name + ", actionType: " + widget.actionType + " actionParameter = "
				+ widget.actionParameter + " actionUrlParameter = " + widget.actionUrlParameter);
		// Shortcuts need an action type plus an action parameter, URL or URL parameter; otherwise
		// the widget is logged as an error and nothing opens.
		if ((widget.actionType != null) && (!TextUtils.isEmpty(widget.actionParameter) || !TextUtils.isEmpty(widget.url)
				|| !TextUtils.isEmpty(widget.actionUrlParameter))) {
			loadInternalContent(v, widget.name, widget.actionType, widget.actionParameter, widget.url, widget.actionUrlParameter, widget.outletCode);

			// Analytics: ShortcutInteraction
			Map<String, String> properties = new HashMap<>();
			properties.put("Name", widget.name + "(" + widget.outletCode + ")");
			properties.put("Type", widget.actionType);
			Analytics.trackEvent("ShortcutInteraction", properties);
		} else {
			DebugLog.e(TAG, "onShortcutSelected: " + widget.toString());
		}
	}

	public void onBannerActionSelected(View v, HomePageBanner banner) {
		if (banner == null) {
			return;
		}
		DebugLog.d(TAG, "onBannerActionSelected: " + banner.toString());
		if (banner.bannerActionType != null) {
			// The banner's image source goes in the actionUrl slot; only a non-null action type is
			// required.
			loadInternalContent(v, banner.name, banner.bannerActionType, banner.actionParameter, banner.imageSrc, banner.actionUrlParameter, banner.outletCode);

			// Analytics: WidgetInteraction
			Map<String, String> properties = new HashMap<>();
			properties.put("Name", banner.name + "(" + banner.outletCode + ")");
			properties.put("Type", banner.bannerActionType);
			Analytics.trackEvent("WidgetInteraction", properties);
		}
	}

	public void onHomePageWidgetSelected(View v, HomePageWidget widget) {
		if (widget == null) {
			return;
		}
		if (widget.outletCode != null) {
			PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(widget.outletCode);
		}
		DebugLog.d(TAG, "onHomePageWidgetSelected: " + widget.name + ", actionType: " + widget.actionType + " actionParameter = " + widget.actionParameter);
		// Widgets need an action type plus an action parameter or URL parameter; a widget carrying
		// only a URL opens nothing.
		if ((widget.actionType != null) && (!TextUtils.isEmpty(widget.actionParameter) || !TextUtils.isEmpty(widget.actionUrlParameter))) {
			loadInternalContent(v, widget.name, widget.actionType, widget.actionParameter, widget.url, widget.actionUrlParameter, widget.outletCode);

			// Analytics: WidgetInteraction
			Map<String, String> properties = new HashMap<>();
			properties.put("Name", widget.name + "(" + widget.outletCode + ")");
			properties.put("Type", widget.actionType);
			Analytics.trackEvent("WidgetInteraction", properties);
		}
	}

	public void loadInternalContent(View v, String tile_name, String actionType, String actionParameter , String actionUrl, String actionUrlParameter, String outletCode) {
		DebugLog.d(TAG, "loadInternalContent actionType: " + actionType);

		if (actionType == null)
		{
			return;
		}

		CategoryItem item;
		Category category;
		Section section;

		// Action types are matched by lower-cased substring in a fixed order and the first match
		// wins: outlet, section, category, item, location, webpage, pdf, url.
		if (actionType.toLowerCase().contains("outlet")) {
			DebugLog.d(TAG, "loadInternalContent outlet: " + actionParameter);
			if (!TextUtils.isEmpty(actionParameter)) {
				// An outlet action only selects the outlet; it opens no screen.
				PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(actionParameter);
			}
		} else if (actionType.toLowerCase().contains("section")) {
			DebugLog.d(TAG, "loadInternalContent section: " + actionParameter);
			if (!TextUtils.isEmpty(actionParameter)) {
				section = ContentManager.getSection(actionParameter);
				if (section != null) {
					if (outletCode != null)
						PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(outletCode);
					loadSection (v, section, null);
				}
			}
		} else if (actionType.toLowerCase().contains("category")) {
			DebugLog.d(TAG, "loadInternalContent category: " + actionParameter);
			if (!TextUtils.isEmpty(actionParameter)) {
				// The category's own section is loaded with the category code, so
				// loadOutletActivity can preselect that category.
				category = ContentManager.getCategory(outletCode, actionParameter);
				if (category != null) {
					section = ContentManager.getSection(category.sectionCode);
					if (section != null)
						loadSection (v, section, category.code);
				}
			}
		} else if (actionType.toLowerCase().contains("item")) {
			DebugLog.d(TAG, "loadInternalContent item: " + actionParameter);
			if (!TextUtils.isEmpty(actionParameter)) {
				// Item lookup uses the selected outlet when there is one, else the given outlet
				// code, else "0".
				if (outletCode == null)
				{
					outletCode = "0";
				}
                if (PropertyUtils.mSelectedOutlet != null)
                {
                    outletCode = PropertyUtils.mSelectedOutlet.code;
                }

				item = ContentManager.getCategoryItem(actionParameter, outletCode);
				if (item != null) {
					PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(outletCode); // tap on an item will change the outlet on the screen (global thought out the UI)
					PropertyUtils.mSelectedCategoryItem = item;
					PropertyUtils.mSelectedCategoryItemIndex = 0;
					showItemDialog();
				}
			}
		} else if (actionType.toLowerCase().contains("location")) {
			if (!TextUtils.isEmpty(actionParameter)) {
				try {
					// The parameter is expected as "lat,lon". Numbers that fail to parse and a
					// value without a comma are only logged.
					String latlng[] = actionParameter.split(",");
					Double lat = Double.parseDouble(latlng[0]);
					Double lon = Double.parseDouble(latlng[1]);

					// "51.5,-0.12" gives latitude 51.5 and longitude -0.12; parts after a second
					// comma are ignored.
					LatLng latLng = new LatLng(lat, lon);
					onLocationButtonClicked("", latLng);
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		} else if (actionType.toLowerCase().contains("webpage")) {
			// Webpage and pdf actions both open the action parameter in the web view; url actions
			// use the URL parameter instead.
			if (!TextUtils.isEmpty(actionParameter)) {
				onWebPageButtonClicked(tile_name, actionParameter);
			}
		} else if (actionType.toLowerCase().contains("pdf")) {
			if (!TextUtils.isEmpty(actionParameter)) {
				onWebPageButtonClicked(tile_name, actionParameter);
			}
		} else if (actionType.toLowerCase().contains("url")) {
			if (!TextUtils.isEmpty(actionUrlParameter)) {
				onWebPageButtonClicked(tile_name, actionUrlParameter);
			}
		}
	}
	private void loadSection (View v, Section section, String selectedCategoryCode) {
		// A null type does nothing; otherwise the lower-cased type is matched by substring in the
		// order below, and the first match wins.
		if (section.type != null)
		{

			if (section.type.toLowerCase().contains("outletcontent")) {
				if ((section.sectionOutlets != null) && (section.sectionOutlets.size() == 1)) {
					// Bypass the Outlets Content screen when there is only one outlet
					//check we are already on an Activity we dont need to create a new instance for it.
					if ((this instanceof OutletActivity) && ((OutletActivity) this).checkMatch(section.outletCode)) {
						//we are already in the OutletActivity
						return;
					} else {
						// getAsString gives the single outlet's code, which opens with no
						// preselected section.
						loadOutletActivity(section.sectionOutlets.get(0).getAsString(), null, selectedCategoryCode);
						return;
					}
				} else {
					//check we are already on an Activity we dont need to create a new instance for it.
					if ((this instanceof OutletsActivity) && ((OutletsActivity) this).checkMatch(section.code)) {
						//we are already in the OutletsActivity
						return;
					}

					// Stored as the selected section here and as the interactive section by
					// loadOutletsSectionActivity before the outlets list opens.
					PropertyUtils.mSelectedSection = section;
					loadOutletsSectionActivity(section);
				}
			} else if (section.type.toLowerCase().contains("interactivecontent")) {
				// Interactive content needs an outlet; it opens that outlet preselecting this
				// section and any category code.
				if (section.outletCode != null) {
					//check we are already on an Activity we dont need to create a new instance for it.
					if ((this instanceof OutletActivity) && ((OutletActivity) this).checkMatch(section.outletCode)) {
						//we are already in the OutletActivity
						return;
					} else {
						loadOutletActivity(section.outletCode, section.code, selectedCategoryCode);
					}
				}
			} else if (section.type.toLowerCase().contains("standard")) {
				if (TextUtils.isEmpty(section.name))
					return;
				DebugLog.d(TAG, "onSectionSelected " + section.name);
				// Reselecting the section already stored in PropertyUtils opens nothing.
				if ((PropertyUtils.mSelectedSection == null) || !PropertyUtils.mSelectedSection.code.equals(section.code)) {
					//check we are already on an Activity we dont need to create a new instance for it.
					if ((this instanceof StandardSectionActivity) && ((StandardSectionActivity) this).checkMatch(section.code)) {
						//StandardSectionActivity
						return;
					} else {
						PropertyUtils.mSelectedSection = section;
						loadStandardSectionActivity(v, PropertyUtils.mSelectedSection.code);
					}
				}
			} else if (section.type.toLowerCase().contains("externalcontent")) {
				// Encrypted URLs need a signed-in guest; the URL is requested from GuestManager,
				// and MyHandler's ENCRYPTED_URL_SUCCESS case opens whatever URL that broadcast
				// carries.
				if (section.isEncryptedUrl) {
					if (GuestManager.isSignedIn()) {
						GuestManager.getSectionEncryptedURL(section.code);
					} else {
						//alert the user they must sign in
						showSignInDialog(false, 0, null);
					}
				} else {
					if (!TextUtils.isEmpty(section.content_url)) {
						//check we are already on an Activity we dont need to create a new instance for it.
						if ((this instanceof  WebViewActivity) && ((WebViewActivity) this).checkMatch(section.content_url)) {
							//we are already in the WebViewActivity
							return;
						}
						startWebViewActivity(this, section.name, section.content_url);
					}
				}
			} else if (section.type.toLowerCase().contains("webbrowser") && !TextUtils.isEmpty(section.content_url)) {
				//check we are already on an Activity we dont need to create a new instance for it.
				if ((this instanceof WebViewActivity) && ((WebViewActivity) this).checkMatch(section.content_url)) {
					//we are already in the WebViewActivity
					return;
				} else {
					startWebViewActivity(this, section.name, section.content_url);
				}
			} else if (section.type.toLowerCase().contains("custom") && (section.infoModules != null) && (section.infoModules.size() > 0) && (section.infoModules.get(0) != null)) {
				// Custom sections are only acted on when their first info module mentions weather.
				if (section.infoModules.get(0).getAsString().toLowerCase().contains("weather")) {
					// Weather Forecast screen
					//check we are already on an Activity we dont need to create a new instance for it.
					if (this instanceof WeatherActivity) {
						//WeatherActivity
					} else {
						loadWeatherActivity(v);
					}
				}
			} else if (section.type.toLowerCase().contains("orderhistory")) {
				// Order history sections are handed to the presenter as an order-history tap.
				mNavPresenter.onBtnOrderHistorySelected(v);
			}
		}
	}

	public void startExternalContentURLActivity(String value) {
		try {
			// Any failure, including no app to view the URI, is printed and ignored.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(value));
			startActivityForResult(intent, mInAppRequestCode);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void loadOutletActivity(String outletCode, String selectedSectionCode, String selectedCategoryCode) {
		// An unknown outlet code opens nothing and leaves the selection as it was.
		Outlet outlet = ContentManager.getOutlet(outletCode);
		if (outlet != null) {
			// All selection state is reset before the search so nothing from a previous outlet
			// carries over.
			PropertyUtils.mSelectedOutlet = outlet;
			PropertyUtils.mSelectedOutletIndex = 0;
			PropertyUtils.mSelectedSection = null;
			PropertyUtils.mSelectedSectionIndex = 0;
			PropertyUtils.mSelectedCategory = null;
			PropertyUtils.mSelectedCategoryIndex = 0;
			PropertyUtils.mSelectedSubCategory = null;
			PropertyUtils.mSelectedSubCategoryIndex = 0;
			PropertyUtils.mSelectedCategoryItem = null;
			PropertyUtils.mSelectedCategoryItemIndex = 0;
			PropertyUtils.mSelectedSubCategoryItemIndex = 0;
			PropertyUtils.mSelectedOutletSections = ContentManager.getSections(PropertyUtils.mSelectedOutlet.code);

			// Sections are searched only when a section code was given; index counts every
			// section, so code B in [A, B, C] sets index 1. The loops do not break, so a repeated
			// code ends on its last match.
			if ((PropertyUtils.mSelectedOutletSections != null) && (PropertyUtils.mSelectedOutletSections.size() > 0)) {
				int index = 0;
				for (Section section : PropertyUtils.mSelectedOutletSections) {
					if (selectedSectionCode != null) {
						if (section.code.equals(selectedSectionCode)) {
							PropertyUtils.mSelectedSection = section;
							PropertyUtils.mSelectedSectionIndex = index;
							if (selectedCategoryCode != null) {
								if ((section.categories != null) && (section.categories.size() > 0)) {
									int index2 = 0;
									for (Category category : section.categories) {
										if (selectedCategoryCode.equals(category.code)) {
											PropertyUtils.mSelectedCategory = category;
											PropertyUtils.mSelectedCategoryIndex = index2;
											if ((category.subCategories != null) && (category.subCategories.size() > 0)) {
												int index3 = 0;
												for (SubCategory subCategory : category.subCategories) {
													// Subcategories are compared with the same
													// selectedCategoryCode, and only inside the matched
													// category.
													if (selectedCategoryCode.equals(subCategory.code)) {
														PropertyUtils.mSelectedSubCategory = subCategory;
														PropertyUtils.mSelectedSubCategoryIndex = index3;
													}
													index3 += 1;
												}
											}

										}
										index2 += 1;
									}
								}

							}
						}
						index += 1;
					}
				}
			}
			// Opens OutletActivity after the selection is stored; this screen stays open.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
				ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
				startActivity(new Intent(this, OutletActivity.class), options.toBundle());
			} else {
				startActivityForResult(new Intent(this, OutletActivity.class), mInAppRequestCode);
			}
		}
	}

	public void loadWeatherActivity(View imageView)
	{
		// only proceed if we actually have weather information...
		if (GuestManager.getForecast() == null) {
			Toast.makeText(this, TranslationUtils.getTranslatedString("valet_dashboard_labels.weather_no_data"), Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, WeatherActivity.class);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}

		// Analytics: WidgetInteraction
		Map<String, String> properties = new HashMap<>();
		// The analytics name carries the current forecast's weather code.
		properties.put("Name","Weather ( "+GuestManager.getForecast().current.weatherCode+")");
		properties.put("Type","Weather");
		Analytics.trackEvent("WidgetInteraction", properties);
	}

	public void loadStandardSectionActivity(View v, String sectionCode) {
		// Category-level selection is cleared; the section itself has to be in
		// PropertyUtils.mSelectedSection already.
		PropertyUtils.mSelectedCategory = null;
		PropertyUtils.mSelectedCategoryIndex = 0;
		PropertyUtils.mSelectedSubCategory = null;
		PropertyUtils.mSelectedSubCategoryIndex = 0;
		PropertyUtils.mSelectedCategoryItem = null;
		PropertyUtils.mSelectedCategoryItemIndex = 0;
		PropertyUtils.mSelectedSubCategoryItemIndex = 0;
		Intent intent = new Intent(this, StandardSectionActivity.class);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}
	}

	public void loadOutletsSectionActivity(Section section) {
		PropertyUtils.mSelectedInteractiveSection = section;
		Intent intent = new Intent(this, OutletsActivity.class);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
			startActivity(intent, options.toBundle());
		}
		else {
			startActivityForResult(intent, mInAppRequestCode);
		}
	}

	public void onWebPageButtonClicked(String stringTitleId, String linkURL) {
		startWebViewActivity(this, stringTitleId, linkURL);
	}

	protected void startWebViewActivity(BaseActivity baseActivity, String title, String url) {
		// Null URLs are ignored; title and URL travel as TITLE and URL extras, started for result
		// so the home chain passes through.
		if (url == null) {
			return;
		}
		Intent intent = new Intent(baseActivity, WebViewActivity.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		startActivityForResult(intent, mInAppRequestCode);
	}

	public void showGoToDirectContent(View v, String actionType, String actionParameter, String actionUrl) {
		// Runs the same dispatch as tiles with an empty tile name and no URL parameter or outlet,
		// so url actions open nothing here.
		loadInternalContent(v,"",actionType, actionParameter, actionUrl, null, null);
	}

	public void onLocationButtonClicked(String title, LatLng latLng) {
		// Non-Room builds hand the point to a maps app through a geo URI; Room builds, and devices
		// with no app for that URI, get a web map in the web view.
		if (!BuildConfig.IS_Room) {
			try {
				// Locale.ENGLISH keeps a dot as decimal separator, and %f prints six decimals, so
				// 51.5 and -0.12 become geo:51.500000,-0.120000.
				Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f", latLng.latitude, latLng.longitude));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				startActivityForResult(mapIntent, mInAppRequestCode);
				return;
			} catch (ActivityNotFoundException e) {
				// no maps app installed, fall back to the web map below
			}
		}
		String stringURL;

		// Double.toString keeps the short form, so the query ends in 51.5,-0.12.
		stringURL = "http://maps.google.com/maps?q=loc:" + Double.toString(latLng.latitude) + "," + Double.toString(latLng.longitude);
		startWebViewActivity(this, title, stringURL);
	}

	/**
	 * Static so it holds no implicit reference to the activity; the weak reference is its only
	 * link.
	 */
	private static class MyHandler extends Handler {
	    private final WeakReference<BaseActivity> mActivity;

	    MyHandler(BaseActivity activity) {
	        mActivity = new WeakReference<>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg)
		{
			// Resolves the activity, then dispatches on the number in msg.what, with the optional
			// VALUE string as payload.
			BaseActivity activity = mActivity.get();
			DebugLog.d(activity.TAG, "handleMessage");

            String value = msg.getData().getString("VALUE");
            int broadcastNumber = msg.what;
			switch (broadcastNumber) {
				case BaseConstants.BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_IN:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_IN");

					// a guest who has signed in and accepted the T&C's is not prompted again
					if (!(GuestManager.isSignedIn() && sharedPreferences.getBoolean("TERMS_CONDITIONS_ACCEPTED", false)))
					{
						activity.mNavPresenter.onCheckedInReceived();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_OUT:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_OUT");
					activity.mNavPresenter.onCheckedOutReceived();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CLOCK_UPDATE:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_CLOCK_UPDATE");
					activity.mNavPresenter.refreshAlarmWidget();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ALARM_TRIGGERED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_ALARM_TRIGGERED "+ new Date().toString());

					activity.showAlarmDialog();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_SUCCESS");

					// Sign-in success also refreshes the unread-message notification with the
					// broadcast value.
					activity.mNavPresenter.onGuestSignedSuccess();
					activity.mNavPresenter.showNewMessagesNotification(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_FAILED: " + value);
					// A failed sign-in is first handled like a check-out, clearing guest state,
					// then reported to the presenter.
					activity.mNavPresenter.onCheckedOutReceived();
					activity.mNavPresenter.onGuestSignedInFailed(value);
					activity.mNavPresenter.showNewMessagesNotification(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_FORECAST_UPDATED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_FORECAST_UPDATED");
					activity.mNavPresenter.onForecastUpdated();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_WELCOME_MESSAGE_ALARM:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_WELCOME_MESSAGE_ALARM " + value);
					//update the message with another next welcome message
					if (GuestManager.isSignedIn()) {
						activity.refreshCurrentGreeting();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_SUCCESS");
					activity.mNavPresenter.onGetConversationSuccess();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_SUCCESS");
					activity.mNavPresenter.onCreateConversationSuccess();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_ERROR:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_ERROR " + value);
					activity.mNavPresenter.onCreateConversationFailed(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_SUCCESS");
					activity.mNavPresenter.onSendConversationSuccess();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_ERROR:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_ERROR " + value);
					activity.mNavPresenter.onSendConversationFailed(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_NOTIFY_UNREAD_MESSAGES:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_NOTIFY_UNREAD_MESSAGES");
					activity.mNavPresenter.showNewMessagesNotification(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_SUCCESS");
					activity.mNavPresenter.onOrderHistorySuccess();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_FAILED");
					activity.mNavPresenter.onOrderHistoryFailed();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_SUCCESS: " + value);
					// The URL fetched for an encrypted section opens with an empty title.
					activity.startWebViewActivity(activity, "", value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_ADD_TO_BASKET_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_ADD_TO_BASKET_SUCCESS");
					{
						if ((activity.mCartDialog != null) && activity.mCartDialog.isShowing()) {
							ShoppingCart cart = CartManager.getDefaultCart();
							if ((cart != null) && (cart.outletCode != null)) {
								// The subtotal is derived by removing the charges from the total:
								// total 50, service 5, delivery 3 and tax 2 give 40.
								activity.mCartDialog.updateSubTotalValue(cart.total - cart.serviceCharge - cart.deliveryCharge - cart.tax);
								activity.mCartDialog.updateTotalValue(cart.total);
								activity.mCartDialog.updateServiceValue(cart.serviceCharge);
								activity.mCartDialog.updateDeliveryValue(cart.deliveryCharge);
								activity.mCartDialog.updateTaxValue(cart.tax);
								activity.mCartDialog.hideProgressBar();
								activity.mCartDialog.updateButtonText(TranslationUtils.getTranslatedString("valet_shared_button.confirm"));
							} else {
								// Without a cart or outlet the dialog has nothing to show and is
								// closed.
								activity.mCartDialog.dismiss();
							}
						}
					}

					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_FAILED: " + value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_HOMEPAGE_BACKGROUND_IMAGE_UPDATE:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_HOMEPAGE_BACKGROUND_IMAGE_UPDATE");
					if (activity instanceof HomePageActivity)
					{
						HomePageActivity homePageActivity = (HomePageActivity)activity;
						homePageActivity.onBackgroundImageAlarm();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_UPDATED:
				{
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_LANGUAGE_UPDATED");
				}
				break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_FAILED " + value);
					if ((activity.mItemDialog != null) && activity.mItemDialog.isShowing()) {
						// Failed service request: progress is hidden and the button returned so
						// the guest can try again, with the error shown.
						activity.mItemDialog.hideProgressBar();
						activity.mItemDialog.showButton();
						activity.mItemDialog.showError(value);
					}
					break;

				// NON VERIFIED GUEST - SUCCESS
				case BaseConstants.BROADCAST_TO_ACTIVITY_POST_NON_VERIFIED_SERVICE_REQUEST_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_POST_NON_VERIFIED_SERVICE_REQUEST_SUCCESS");
					if ((activity.mItemDialog != null) && activity.mItemDialog.isShowing()) {
						if (activity.mItemDialog != null) {
							activity.mItemDialog.dismiss();
						}
					}
					// The confirmation text differs for non-verified guests; the pending service
					// request is cleared either way.
					activity.showServiceRequestConfirmation("valet_service_label.nonverified.confirmation_message");
					ServiceManager.clear();
					break;

				// NORMAL GUEST - SUCCESS
				case BaseConstants.BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_SUCCESS");
					if ((activity.mItemDialog != null) && activity.mItemDialog.isShowing()) {
						if (activity.mItemDialog != null) {
							activity.mItemDialog.dismiss();
						}
					}
					activity.showServiceRequestConfirmation("valet_service_label.confirmation_message");
					ServiceManager.clear();
					break;

					// NON VERIFIED GUEST - SUCCESS
				case BaseConstants.BROADCAST_TO_ACTIVITY_NON_VERIFIED_ORDER:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_NON_VERIFIED_ORDER ");
					if ((activity.mCartDialog != null) && activity.mCartDialog.isShowing()) {
						activity.mCartDialog.dismiss();
					}

					// Outlet screens reset their delivery time once an order is placed.
					if (activity instanceof OutletActivity) {
						((OutletActivity) activity).resetDeliveryTime();
					}

					// After an order, these hooks let the current screen refresh its cart
					// displays; in this class they are empty.
					activity.updateCartBar();
					activity.showOrderConfirmation("valet_product_label.nonverified.checkout_message");
					activity.refreshCartViews();
					activity.refreshItemsAdapter();
					activity.updatedDeliveryLocationDetails();
					activity.resetCartCounters();
					break;

				// NORMAL GUEST - SUCCESS
				case BaseConstants.BROADCAST_TO_ACTIVITY_POST_BASKET_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_POST_BASKET_SUCCESS");
					if ((activity.mCartDialog != null) && activity.mCartDialog.isShowing()) {
						activity.mCartDialog.dismiss();
					}
					if (activity instanceof OutletActivity) {
						((OutletActivity) activity).resetDeliveryTime();
					}

					activity.updateCartBar();
					activity.showOrderConfirmation("valet_product_label.checkout_message");
					activity.refreshCartViews();
					activity.refreshItemsAdapter();
					activity.updatedDeliveryLocationDetails();
					activity.resetCartCounters();
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_POST_BASKET_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_POST_BASKET_FAILED " + value);
					if ((activity.mCartDialog != null) && activity.mCartDialog.isShowing()) {
						// On failure the button goes back to the place-order text and the error is
						// shown, so the order can be sent again.
						activity.mCartDialog.hideProgressBar();
						activity.mCartDialog.updateButtonText(TranslationUtils.getTranslatedString("valet_product_label.place_order"));
						activity.mCartDialog.showError(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_CONNECTED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_CONNECTED");
					// VOIP events only reach PhoneActivity; other screens ignore them.
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onCallConnected();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_DISCONNECTED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_DISCONNECTED");
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onCallDisconnected();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_STATUS_CHANGES:
					// forwarded to the Phone Activity
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_ON_STATUS_CHANGES "+ value);
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onStatusChanged(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_ERROR:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_ERROR "+ value);
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onCallError(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_HELD:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_HELD "+ value);
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onCallHeld(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_FAILED "+ value);
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onInitializationFailed(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_STARTED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_STARTED");
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onInitializationStarted();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_COMPLETED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_COMPLETED");
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onInitializationCompleted();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_FAILED "+ value);
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onRegistrationFailed(value);
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_STARTED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_STARTED");
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onRegistrationStarted();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_COMPLETED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_COMPLETED");
					if (activity instanceof PhoneActivity) {
						PhoneActivity phoneActivity = (PhoneActivity)activity;
						phoneActivity.onRegistrationCompleted();
					}
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_FAILED: " + value);
                    activity.mNavPresenter.onPairingFailed(value);
                    break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_REVOKED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_REVOKED: " + value);
                    activity.mNavPresenter.onPairingRevoked(value);
					break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_SUCCESS:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_SUCCESS");
                    activity.mNavPresenter.onPairingSuccess(value);
                    break;

				case BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_FAILED:
					DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_FAILED");
                    activity.mNavPresenter.onLanguageUpdateFailed();
                    break;

                case BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_UPDATED:
                    DebugLog.d(activity.TAG, "BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_UPDATED");
					activity.mNavPresenter.onLanguageUpdated();
				    break;

				// Codes 501, 502 and 504 share the connection-failure path.
				case 501:
				case 502:
				case 504:
					DebugLog.d(activity.TAG, "BroadcastOnSessionInitializationError");
					activity.mNavPresenter.onConnectionFailed();
					break;

				case 500:
					DebugLog.d(activity.TAG, "BroadcastOnAppTokenMissing");
					// Shows the app-token-missing message, then closes this screen.
					Toast.makeText(activity, activity.getString(R.string.app_token_missing), Toast.LENGTH_SHORT).show();
					activity.finish();
					break;

				case 1000:
					DebugLog.d(activity.TAG, "BroadcastOnContentVersionValid");
					// 1000 hides the progress bar and tells the presenter content is ready; 1001
					// does the same through onContentReady, which subclasses may override.
					activity.hideProgressBar();
					activity.mNavPresenter.onContentReady();
					break;

				case 1001:
					DebugLog.d(activity.TAG, "BroadcastOnContentReady");
					activity.hideProgressBar();
					activity.onContentReady(true);
					break;

				case 1013:
					DebugLog.d(activity.TAG, "BroadcastOnContentUpdateProgress: "+value);
					// Progress text is passed on only in Room builds.
					if (BuildConfig.IS_Room) {
						activity.mNavPresenter.displayProgress(value);
					}
					break;
			}
		}
	}

	/**
	 * Inner class, so it reaches the activity's TAG and messagesDisplayHandler.
	 */
	public class MessageReceiverListener extends BroadcastReceiver
	{
		protected MessageReceiverListener() {
		}
		@Override
		public void onReceive(Context c, Intent intent) {
			// ACTION defaults to 0 when missing; VALUE may be null.
			int action = intent.getIntExtra("ACTION", 0);
			String value = intent.getStringExtra("VALUE");
			DebugLog.d(TAG, "onReceive: " + action + ", value = " + value);
			Message clientMessage = new Message();
			clientMessage.what = action;
			Bundle clientBundle = new Bundle();
			clientBundle.putString("VALUE", value);
			clientMessage.setData(clientBundle);
			// onReceive only repackages the intent; the work happens when the handler processes
			// the message on its looper.
			messagesDisplayHandler.sendMessage(clientMessage);
		}
	}
}
