/*
 * Runs the hotel guest home page: builds the home fragment, sends the presenter's content to it,
 * and handles taps on its widgets. Widget taps arrive in OnClickSelected as string keys and branch
 * to sign-in, alarm, weather, banner or mobile-key handling. The mobile-key path runs location and
 * permission checks, then asks the shared application-wide key manager to open the lock, whose
 * callbacks update the key widget. A timed slideshow cross-fades two stacked image views and
 * schedules the next change through the application object. Calls that reach the fragment are
 * skipped while it is null.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobile_key.MobileKeyManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.TimedBackgroundImage;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageBanner;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.fragments.NewHomePageFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key.MobileKeyActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.dialog.AlarmSetDialog;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view, as the fragment's click and alarm listener, and as the listener
 * for service, cart and EasyPermissions results, so the activity relays events between these
 * parts.
 */
public class HomePageActivity extends BaseActivity implements HomePageInterface,
        NewHomePageFragment.OnClickListener, NewHomePageFragment.OnAlarmWidgetListener,
        ServiceManagerListener, CartManagerListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created once in onCreate and used by nearly every callback afterwards; it is also handed to
     * the application-wide key manager as that manager's listener.
     */
    private HomePagePresenter mPresenter;

    /**
     * Stays null until loadHomePageFragment creates the fragment or onResume finds it by tag,
     * which is why each call that reaches the fragment checks it first.
     */
    private NewHomePageFragment homePageFragment;
    /**
     * These three wheel positions record the picker state from the last setGuestAlarm call so that
     * the next AlarmSetDialog opens where the guest left it; before any alarm is set they are all
     * zero.
     */
    private int leftWheelAlarmSetPosition;
    private int rightWheelAlarmSetPosition;
    private int ampmWheelPosition;

    @BindView(R.id.homepage_background_image1)
    public ImageView homepage_background_image1;

    @BindView(R.id.homepage_background_image2)
    public ImageView homepage_background_image2;

    /**
     * Set in onCreate so that the first onResume, which comes right after creation, does not call
     * GuestManager.initializeContent again; onResume clears it, so every later resume refreshes
     * the content.
     */
    private boolean skipUpdatingContent = false;

    //for mobile key
    private final int RC_BLUETOOTH_AND_LOCATION = 1001;

    @BindView(R.id.top_layout)
    protected CoordinatorLayout top_layout;
    /**
     * The image the slideshow currently shows. It is compared by url so that a scheduled tick that
     * finds the same image does not reload it or cross-fade it again.
     */
    private TimedBackgroundImage currentImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_content);
        // Binding has to come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);

        mAppContext.initializeVOIP();
        mNavPresenter.onViewCreated(true);

        mPresenter = new HomePagePresenter(this);
        mPresenter.onViewCreated();
        ContentManager.getPropertySettings();
        // onCreate has already requested the property settings, so the resume that follows must
        // not start another content load.
        skipUpdatingContent = true;

        Map<String, String> data = new HashMap<>();
        data.put("Type", "Homepage");
        Analytics.trackEvent("PageViewed", data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The null check lets a configuration change that arrives before the presenter exists pass
        // without a call.
        if (mPresenter != null) {
            mPresenter.onContentUpdated();
        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer uses the back press first and closes, and nothing else
        // happens.
        boolean bState = closeDrawer();
        if(bState)
        {
            return;
        }
        int nCount = getSupportFragmentManager().getBackStackEntryCount();
        DebugLog.d(TAG, "backStackEntryCount = " + nCount);
        // The home fragment is added with addToBackStack, so a count of 1 means only the home page
        // is left. Finishing here avoids popping that fragment, which would leave an empty
        // container on screen.
        if(nCount == 1) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void setToolbarArea(boolean goBack) {
        super.setToolbarArea(goBack);

        if (toolbar != null) {
            // The base toolbar setup runs first, and then the home-page skin colour replaces its
            // background.
            SkinUtils.setBackgroundColor(toolbar, SkinColorType.TopbarBackgroundHome);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentManager fm = getSupportFragmentManager();
        if(fm != null){
            // The fragment is found again by the tag used in loadHomePageFragment, because after
            // the activity is recreated the field starts out null while the fragment manager
            // restores the fragment itself.
            homePageFragment = (NewHomePageFragment)fm.findFragmentByTag("homePageFragment");
        }

        mPresenter.onViewResumed();

        // When mobile-key builds resume, the listener is pointed back at this presenter, the keys
        // are refreshed, and the widget is redrawn with scanning set to false.
        if(BuildConfig.IS_MOBILE_KEY)
        {
            if (MobileValetApp.mMobileKeyManager == null)
            {
                // The key manager is application-wide and created lazily with this presenter.
                // Its context is reset to the current presenter on every resume.
                MobileValetApp.mMobileKeyManager = new MobileKeyManager(mPresenter);
            }
            MobileValetApp.mMobileKeyManager.setListener(mPresenter);
            MobileValetApp.mMobileKeyManager.refreshKeys();
            refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), MobileValetApp.isBlueToothEnabled(), false);
        }

        // Errors from content initialization are only printed, so a failed refresh never stops the
        // resume; the flag is cleared in either case.
        try {
            if (!skipUpdatingContent) {
                GuestManager.initializeContent();
            }
            skipUpdatingContent = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        // Any lock access still in progress is cancelled before the activity leaves the
        // foreground, so the key manager stops the attempt while this screen is not showing.
        if(BuildConfig.IS_MOBILE_KEY){
            if(MobileValetApp.mMobileKeyManager!=null){
                MobileValetApp.mMobileKeyManager.cancelLockAccess();//cancel access lock
            }
        }

        super.onPause();
    }

    @Override
    public void refreshPageContent() {
        // Runs the presenter's creation and resume steps again in order, which rebuilds the whole
        // page from the current content.
        mPresenter.onViewCreated();
        mPresenter.onViewResumed();
    }

    @Override
    public void displayShortcuts(boolean hasWidgets, ArrayList<HomePageWidget> shortcuts) {
        if(homePageFragment != null) homePageFragment.displayShortcuts(hasWidgets, shortcuts);
    }

    @Override
    public void displayBanners(ArrayList<HomePageWidget> homePageWidgets) {
        if(homePageFragment != null) homePageFragment.displayWidgets(homePageWidgets);
    }

    @Override
    public void refreshMobileKeyWidget(boolean mobileKeyReady, boolean bluetoothEnabled, boolean scanning){
        if(homePageFragment != null) homePageFragment.refreshMobileKeyWidget(mobileKeyReady, bluetoothEnabled, scanning);
    }

    @Override
    public void onContentReady(boolean bContentReady) {
        // The base class always gets false here, whatever value arrives. After it runs, the
        // navigation is rebuilt and the presenter pushes the updated content to the page.
        super.onContentReady(false);
        mNavPresenter.onViewCreated(true);
        onContentUpdated();
    }

    private void onContentUpdated() {

        mPresenter.onContentUpdated();
    }

    @Override
    public void onForecastUpdated() {
        if(homePageFragment != null) {
            updateForecast();
        }
    }

    @Override
    public void updateForecast() {
        if(homePageFragment != null) homePageFragment.updateForecast();
    }

    @Override
    public void loadHomePageFragment(boolean isBackgroundImageAvailable) {
        // If the fragment already exists it only redraws for the current orientation, so repeated
        // loads never stack a second home fragment.
        if(homePageFragment != null) {
            homePageFragment.refresh(mConfig.orientation);
            return;
        }
        Bundle args = new Bundle();
        homePageFragment = new NewHomePageFragment(isBackgroundImageAvailable);
        homePageFragment.setOrientation(mConfig.orientation);
        homePageFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();

        // The tag must match the one onResume searches for, and the back-stack entry is what
        // onBackPressed counts when it decides to finish.
        fm.beginTransaction()
                .add(R.id.content_container, homePageFragment, "homePageFragment")
                .addToBackStack("homePageFragment")  //special tag
                .commit();
    }

    @Override
    public void OnClickSelected(View view, String strValue, Object objValue) {
        DebugLog.d(TAG, "OnClickSelected: " + strValue);
        if(strValue != null) {
            if(strValue.equals("EnableBluetooth")){
                onBtnEnableBluetoothSelected();
            }
            else
            if(strValue.equals("MobileKey")) {
                if (!GuestManager.isSignedIn())
                {
                    // A guest who is not signed in gets the sign-in dialog instead, and no key
                    // action follows.
                    showSignInDialog(false, 705, null);
                } else {
                    //mobile key button is clicked
                    if(MobileValetApp.mMobileKeyManager!=null && MobileValetApp.mMobileKeyManager.isReady())//lock is ready
                    {
                        // The lock can be opened only when at least one location provider is on;
                        // otherwise the guest is offered the system location settings screen.
                        if(!isLocationServicesEnabled())//location service is not enabled!!
                        {
                            new AlertDialog.Builder(this)
                                    .setMessage(TranslationUtils.getTranslatedString("valet_shared_label.location_services_enable"))
                                    .setPositiveButton(TranslationUtils.getTranslatedString("valet_settings_label.settings"),(dialog, which) -> {
                                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    })
                                    .setNegativeButton(TranslationUtils.getTranslatedString("valet_shared_button.cancel"),null)
                                    .show();
                        }
                        else
                        {
                            // Calls the grant callback directly to reuse its path. Inside it,
                            // checkPermission either confirms all three permissions or starts the
                            // system request, in which case nothing more happens until the result
                            // arrives.
                            onPermissionsGranted(RC_BLUETOOTH_AND_LOCATION,null);
                        }
                    }
                    else//not ready, go to mobile key configuration page
                    {
                        // A key manager that is missing or not ready sends the guest to the
                        // mobile-key setup screen for a result.
                        Intent intent = new Intent(this, MobileKeyActivity.class);
                        startActivityForResult(intent, mInAppRequestCode);
                    }
                }
            }
            else if(strValue.equals("weather"))
            {
                loadWeatherActivity(view);
            }
            else if(strValue.equals("banner"))
            {
                // The instanceof test is false for null as well, so a missing or wrongly typed
                // object is simply ignored.
                if(objValue != null && objValue instanceof HomePageBanner){
                    onBannerActionSelected(view, (HomePageBanner)objValue);
                }
            }
            else if(strValue.equals("textwidget"))
            {
                if(objValue != null && objValue instanceof HomePageWidget){
                    onHomePageWidgetSelected(view, (HomePageWidget)objValue);
                }

            }
            else if(strValue.equals("SET_ALARM")){
                // The dialog opens with the wheel positions saved by the last setGuestAlarm call.
                AlarmSetDialog alarmSet = new AlarmSetDialog(this, leftWheelAlarmSetPosition, rightWheelAlarmSetPosition, ampmWheelPosition);
                alarmSet.show();
            }
            else if(strValue.equals("CANCEL_ALARM")){
                // Cancelling clears the stored alarm, logs an analytics event, and redraws the
                // alarm widget with no time.
                GuestManager.setGuestAlarm(false, null);
                Map<String, String> data = new HashMap<>();
                data.put("Type", "AlarmCancelled");
                Analytics.trackEvent("AlarmClockInteraction", data);
                if(homePageFragment != null) homePageFragment.refreshAlarmWidget(null);


            }
            else if(strValue.equals("SignIn")){
                showSignInDialog(false, 0, null);
            }

        }
    }

    /**
     * Returns true when the GPS provider or the network provider is enabled. A provider whose
     * check throws is counted as disabled.
     */
    private boolean isLocationServicesEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // This is gps_enabled || network_enabled: for example, GPS off and network on gives !(true
        // && false), which is true.
        return !(!gps_enabled && !network_enabled);
    }

    @AfterPermissionGranted(RC_BLUETOOTH_AND_LOCATION)
    private boolean checkPermission() {
        String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, TranslationUtils.getTranslatedString("valet_shared_label.location_services"), RC_BLUETOOTH_AND_LOCATION, perms);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what leads to the onPermissionsGranted and
        // onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks all three permissions again, because this callback can report only part of the
        // set. If any is still missing, checkPermission asks for it again and nothing else happens
        // here.
        if(checkPermission()){
            // With the permissions in place but Bluetooth switched off, the widget is redrawn as
            // Bluetooth-off and no access is attempted.
            if(!MobileValetApp.isBlueToothEnabled()){
                onBluetoothFailed();
            }
            else {
                MobileValetApp.mMobileKeyManager.setListener(mPresenter);
                MobileValetApp.mMobileKeyManager.accessLock();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission can only be changed in the system app settings, so that
        // screen is offered. An ordinary denial does nothing, and the guest can tap the key again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void OnAlarmWidgetCreated() {
        GuestManager.createClock();
    }


    /**
     * Always stores the wheel positions; only when bStatus is true does it also set an alarm. The
     * time is the next time nHour:nMinute comes round, with seconds and milliseconds set to zero.
     * For example, at 14:30 a 07:00 alarm moves to the next day, because 14 > 7. A time equal to
     * the current minute also moves to the next day.
     */
    public void setGuestAlarm(boolean bStatus, int nHour, int nMinute, int leftWheelPos, int rightWheelPos, int  ampmWheelPos) {

        leftWheelAlarmSetPosition = leftWheelPos;
        rightWheelAlarmSetPosition = rightWheelPos;
        ampmWheelPosition = ampmWheelPos;

        if(bStatus)
        {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            if(hour>nHour || (hour==nHour&&minute>=nMinute)){
                // The day is added before the hour and minute are set, so the move into the next
                // day is kept when the fields change.
                cal.add(Calendar.DAY_OF_YEAR, 1); //add 1 day
            }
            cal.set(Calendar.HOUR_OF_DAY, nHour);
            cal.set(Calendar.MINUTE, nMinute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            GuestManager.setGuestAlarm(true, cal.getTime());

            if(homePageFragment != null) {
                homePageFragment.refreshAlarmWidget(cal.getTime());
            }
        }
    }

    @Override
    public void stopGuestAlarm() {
            super.stopGuestAlarm();
            // The stored alarm is cleared after the base class has stopped the ringing alarm.
            GuestManager.setGuestAlarm(false, null);
            // Like the other fragment calls, this one checks homePageFragment for null.
            if(homePageFragment != null) homePageFragment.refreshAlarmWidget(null);
    }

    @Override
    public void refreshAlarmWidget() {
        if(homePageFragment != null) {
            // The widget shows whatever time GuestManager currently holds, and that can be null.
            homePageFragment.refreshAlarmWidget(GuestManager.getAlarmTime());
        }
    }

    public void onBtnEnableBluetoothSelected() {
        // If opening the Bluetooth settings screen throws, for example because no activity handles
        // that intent, the error is caught and the not-supported handler is called.
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        }
        catch(Exception e){
            e.printStackTrace();
            showBluetoothNotSupported();
        }
    }
    @Override
    public void onLanguageUpdated() {
        // The presenter gets the language change before the base class handles it.
        mPresenter.onLanguageUpdated();
        super.onLanguageUpdated();
    }
    @Override
    public void loadStandardSectionActivity(View view, String sectionKey) {
        super.loadStandardSectionActivity(view, sectionKey);
    }

    //--ServiceManagerListener for mobile key---
    @Override
    public void onAddToBasketSucceed() {

    }

    /**
     * These ServiceManagerListener callbacks have empty bodies, so order and service-request
     * results that reach this activity leave the home page unchanged.
     */
    @Override
    public void onNonVerifiedOrderSucceed() {

    }

    @Override
    public void onNonVerifiedOrderSucceed(GuestOrderContent content) {

    }

    @Override
    public void onPostServiceRequestSuccess(boolean nonVerifiedGuest) {

    }

    @Override
    public void onPostServiceRequestFailed(String errMessage) {

    }

    @Override
    public void onSubmitCartSucceed(GuestOrderContent guestOrderContent) {

    }

    @Override
    public void onSubmitCartFailed(String errMessage) {

    }
    //---ServiceManagerListener for mobile key---

    @Override
    public void onLockAccessStarted() {
        // Redraws the key widget with scanning set to true while the lock access attempt is
        // running.
        if(BuildConfig.IS_MOBILE_KEY) {
            if (MobileValetApp.mMobileKeyManager != null) {
                refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), MobileValetApp.isBlueToothEnabled(), true);
            }
        }
    }

    @Override
    public void onLockAccessGranted() {
        Log.d(TAG, "onLockAccessGranted");
        if(BuildConfig.IS_MOBILE_KEY){
            if(MobileValetApp.mMobileKeyManager!=null) {
                // The widget returns to the non-scanning state before the success vibration.
                refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), MobileValetApp.isBlueToothEnabled(), false);
                Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // API 26 and later use a 150 ms one-shot effect at default amplitude; older
                // versions use the plain 500 ms vibrate call. Each branch skips the call when no
                // vibrator service is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (vb != null) {
                        vb.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                } else {
                    //deprecated in API 26
                    if (vb != null) {
                        vb.vibrate(500);
                    }
                }
            }
        }
    }

    @Override
    public void onLockAccessFailed(String errMessage) {
        if(BuildConfig.IS_MOBILE_KEY){
            if(MobileValetApp.mMobileKeyManager!=null) {
                // A failure only redraws the widget in the non-scanning state; the error message
                // is not used.
                refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), MobileValetApp.isBlueToothEnabled(), false);
            }
        }
    }


    @Override
    public void onBluetoothFailed() {
        if(BuildConfig.IS_MOBILE_KEY){
            if(MobileValetApp.mMobileKeyManager!=null) {
                // Bluetooth is reported as off here whatever the adapter's state, so the widget
                // shows the enable-Bluetooth prompt.
                refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), false, false);
            }
        }
    }

    @Override
    public void onBluetoothNotSupported() {
        if(BuildConfig.IS_MOBILE_KEY){
            if(MobileValetApp.mMobileKeyManager!=null) {
                refreshMobileKeyWidget(MobileValetApp.mMobileKeyManager.isReady(), false, false);
            }
        }
    }

    @Override
    public void onBluetoothEnabled() {

    }

    //---CartManagerListener---
    @Override
    public void onItemAddToCartSucceeded(CategoryItem categoryItem, int quantity) {
        super.onItemAddToCartSucceeded(categoryItem, quantity);
    }

    @Override
    public void onAddToCartFailed(int errorCode, ArrayList<Integer> errorIndexes, int errorType, ShoppingCartItem shoppingCartItem) {
        // The missing modifiers are marked only when the item dialog is showing; otherwise the
        // failure has no visible effect.
        if (mItemDialog != null && mItemDialog.isShowing()) {
            mItemDialog.updateModifierNotSelected(errorIndexes, errorType);
        }
    }

    @Override
    public void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> errorIndexes, CategoryItem serviceItem) {
        if (mItemDialog != null && mItemDialog.isShowing()) {
            // -1 is passed as the position because a service request has none.
            mItemDialog.updateModifierNotSelected(errorIndexes, -1);
            // After marking the fields, the dialog's progress bar is hidden and its button shown
            // again, so the guest can resubmit.
            mItemDialog.hideProgressBar();
            mItemDialog.showButton();
        }
    }

    @Override
    public void refreshWelcomeMessage(User guestUser){
        if(homePageFragment != null) {
            // Welcome text updates are forwarded only when the fragment exists; otherwise they are
            // dropped.
            homePageFragment.refreshWelcomeMessage(guestUser);
        }
    }

    @Override
    public void refreshCurrentGreeting(String currentGreeting){
        if(homePageFragment != null) {
            homePageFragment.refreshCurrentGreeting(currentGreeting);
        }
    }

    @Override
    public void onGuestSignedSuccess() {
        super.onGuestSignedSuccess();
        // After a sign-in the presenter rebuilds the welcome message, so it can name the signed-in
        // guest.
        mPresenter.refreshWelcomeMessage();
    }

    @Override
    protected void refreshCurrentGreeting() {
        mPresenter.refreshCurrentGreeting();
    }

    @Override
    public void setBackgroundImagesSlideShow(ArrayList<TimedBackgroundImage> timeBackgroundList) {

        Calendar c = Calendar.getInstance();
        String targetTimezoneId = PropertyManager.getPropertyTimeZone();
        long offsetByMilis = 0;
        if(targetTimezoneId!=null){
            TimeZone tz = TimeZone.getDefault();
            long offsetTz = tz.getOffset(c.getTimeInMillis());
            TimeZone targetTz = TimeZone.getTimeZone(targetTimezoneId);
            long offsetTargetTz = targetTz.getOffset(c.getTimeInMillis());
            offsetByMilis = offsetTargetTz - offsetTz;
        }

        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);

        DebugLog.d(TAG, "Current time: " + currentHour+":"+currentMinute);

        // A day has 1440 minutes, so each bound is corrected once by adding or subtracting one
        // day.
        int currentMinuteOfDay = currentHour * 60 + currentMinute + (int)(offsetByMilis/(60*1000));//add target time offset
        if(currentMinuteOfDay>=1440){
            currentMinuteOfDay -= 1440;
        }
        if(currentMinuteOfDay<0){
            currentMinuteOfDay += 1440;
        }

        DebugLog.d(TAG, "currentMinuteOfDay: " + currentMinuteOfDay);

        // If no range matches, the next check is scheduled one minute from now.
        int triggerAtMinutes = 1;
        TimedBackgroundImage timeBackgroundImageObject = getNextBackgroundImage(currentMinuteOfDay, timeBackgroundList);
        if(timeBackgroundImageObject != null)
        {
            DebugLog.d(TAG, "setBackgroundImagesSlideShow url + " + timeBackgroundImageObject.url);

            // The cross-fade runs only when the image changes; the first call always swaps because
            // currentImage is still null.
            if (currentImage == null || !currentImage.url.equals(timeBackgroundImageObject.url)){
                swapBackgroundImage(timeBackgroundImageObject.url);
                currentImage = timeBackgroundImageObject;
            }

            // endTime is inclusive, so adding 1 schedules the next check just after the range
            // ends. For example, endTime 720 and current minute 700 give 21 minutes. A result of
            // zero or less is raised to 1.
            triggerAtMinutes = timeBackgroundImageObject.endTime - currentMinuteOfDay+1;
            if(triggerAtMinutes<=0){
                triggerAtMinutes=1;
            }

        }

        DebugLog.d(TAG, "triggerAtMinutes = " + triggerAtMinutes);

        Calendar cal = Calendar.getInstance();
        // The delay is added to the device clock, so the offset only affects which image is
        // chosen, not when the next check fires.
        cal.add(Calendar.MINUTE, triggerAtMinutes);

        long triggerAt = cal.getTimeInMillis();
        MobileValetApp mva = (MobileValetApp)getApplication();
        // The application object holds the alarm; its firing is expected to come back through
        // onBackgroundImageAlarm.
        mva.setAlarmForBackgroundImages(triggerAt);

    }

    public void onBackgroundImageAlarm(){
        // The presenter decides what to reload when the scheduled background alarm fires.
        mPresenter.onBackgroundImageAlarm();
    }

    /**
     * Returns the first non-null entry whose inclusive startTime to endTime range contains the
     * given minute, so if ranges overlap, the one earlier in the list wins. Returns null when
     * nothing matches.
     */
    private TimedBackgroundImage getNextBackgroundImage(int currentMinuteOfDay, ArrayList<TimedBackgroundImage> timeBackgroundList)
    {

        DebugLog.d(TAG, "getNextBackgroundImage: currentMinuteOfDay = " + currentMinuteOfDay);

        for(TimedBackgroundImage timeBackgroundImg : timeBackgroundList) {
            if (timeBackgroundImg != null && timeBackgroundImg.startTime <= currentMinuteOfDay && timeBackgroundImg.endTime >= currentMinuteOfDay)
                return timeBackgroundImg;
        }
        return null;
    }

    @Override
    public void setBackgroundImage(String url){
        // Puts the first view in front and hides the second, which gives swapBackgroundImage a
        // known starting state; an empty or null url changes nothing.
        if(!TextUtils.isEmpty(url)) {
            homepage_background_image1.setVisibility(View.VISIBLE);
            homepage_background_image2.setVisibility(View.INVISIBLE);
            ((MobileValetApp)getApplication()).picasso.load(url)
                    .fit()
                    .centerCrop()
                    .into(homepage_background_image1);

        }
    }

    private void swapBackgroundImage(String url) {
        // The two stacked views take turns: the hidden one fades in and receives the new url while
        // the visible one fades out, so the old picture stays on screen until the new one covers
        // it.
        if(!TextUtils.isEmpty(url)) {

            if (homepage_background_image1.getVisibility() != View.VISIBLE){
                setBackgroundFadeInOutAnimation(0,1,homepage_background_image1);
                setBackgroundFadeInOutAnimation(1,0,homepage_background_image2);
                ((MobileValetApp)getApplication()).picasso.load(url)
                        .fit()
                        .centerCrop()
                        .into(homepage_background_image1);

            }
            else
            {
                setBackgroundFadeInOutAnimation(1,0,homepage_background_image1);
                setBackgroundFadeInOutAnimation(0,1,homepage_background_image2);

                ((MobileValetApp)getApplication()).picasso.load(url)
                        .fit()
                        .centerCrop()
                        .into(homepage_background_image2);
            }

        }
    }

    private void setBackgroundFadeInOutAnimation(int from, int to, final View view)
    {
        // Alpha goes linearly from from to to over 500 ms. A fade-in makes the view visible when
        // it starts, and a fade-out hides it only when it ends, so neither view disappears in the
        // middle of the cross-fade.
        AlphaAnimation fadeInOut = new AlphaAnimation(from, to);
        fadeInOut.setInterpolator(new LinearInterpolator());
        fadeInOut.setDuration(500);
        fadeInOut.setAnimationListener(new Animation.AnimationListener() {
                                           @Override
                                           public void onAnimationStart(Animation arg0) {
                                               if (to ==1 )
                                                   view.setVisibility(View.VISIBLE);
                                           }
                                           @Override
                                           public void onAnimationRepeat(Animation arg0) {}
                                           @Override
                                           public void onAnimationEnd(Animation arg0) {
                                               if (to == 0)
                                                   view.setVisibility(View.INVISIBLE);
                                           }
                                       }
        );
        view.startAnimation(fadeInOut);
    }



    @Override
    public void showSignInWidget()
    {
        if(homePageFragment != null) {
            // Sign-in widget requests are forwarded only when the fragment exists; otherwise they
            // are dropped.
            homePageFragment.showSignInWidget();
        }
    }

    public void showBluetoothNotSupported() {
    }

    @Override
    public void removeSignInWidget()
    {
        if(homePageFragment != null) {
            homePageFragment.removeSignInWidget();
        }
    }
}
