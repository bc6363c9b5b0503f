/*
 * Contract the home page presenter drives: background display, banner and shortcut widgets,
 * welcome and greeting text, forecast and alarm refreshes, the sign-in widget, mobile key and
 * Bluetooth states, and navigation. The presenter casts the implementation to HomePageActivity and
 * Context, so an implementation must be that activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.TimedBackgroundImage;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.User;

import java.util.ArrayList;

public interface HomePageInterface {

    // content - home page background
    public void loadHomePageFragment(boolean isBackgroundImageAvailable);
    /**
     * Called by the presenter when exactly one timed background image is present.
     */
    public void setBackgroundImage(String path);
    /**
     * Called instead of setBackgroundImage when two or more timed images are present.
     */
    public void setBackgroundImagesSlideShow(ArrayList<TimedBackgroundImage> timedBackgroundImages);
    public void displayBanners(ArrayList<HomePageWidget> banners);
    /**
     * hasWidgets is true when at least one banner, weather, text or alarm widget is shown.
     */
    public void displayShortcuts(boolean hasWidgets, ArrayList<HomePageWidget> shortcuts);

    /**
     * The presenter calls this only when the welcome build flag is set and a guest is signed in.
     */
    public void refreshWelcomeMessage(User user);
    public void refreshCurrentGreeting(String currentGreetings);
    public void updateForecast();
    public void refreshAlarmWidget();

    // sign-in
    public void showSignInWidget();
    public void removeSignInWidget();

    // mobile key
    public void refreshMobileKeyWidget(boolean mobileKeyReady, boolean bluetoothEnabled, boolean scanning);
    public void onBluetoothEnabled();
    public void onBluetoothFailed();
    public void onBluetoothNotSupported();
    public void onLockAccessStarted();
    public void onLockAccessGranted();
    /**
     * The lock access callbacks are delivered on the UI thread by the presenter.
     */
    public void onLockAccessFailed(String error);

    // Activity
    public void startNextActivity(Class<?> activityClass);
}
