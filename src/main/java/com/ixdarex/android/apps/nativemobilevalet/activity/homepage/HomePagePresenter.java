/*
 * Drives the home page view from the home page content held by ContentManager, sorting its widgets
 * into shortcuts and banners, choosing a single background or a slideshow, and pushing greeting,
 * forecast and alarm refreshes to the view. It is also the mobile key library's listener:
 * completed registration leads to a key request, and lock access and Bluetooth events are
 * forwarded to the view. onViewCreated loads the content, and until it or onContentUpdated has
 * run, onViewResumed skips the content section. The view must be a HomePageActivity, since several
 * callbacks cast it to that class or to Context.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobile_key.MobileKeyLibInterface;
import com.ixdarex.android.apps.mobile_key.MobileWalletKey;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponseDetailsHomepageContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.TimedBackgroundImage;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.HomePageWidgetsComparator;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class HomePagePresenter implements MobileKeyLibInterface{

    private static final String TAG = "HomePagePresenter";

    private HomePageInterface mView;
    /**
     * Null until onViewCreated or onContentUpdated loads it; while null, only the cart,
     * conversation, forecast and alarm refreshes run on resume.
     */
    private HomePageResponseDetailsHomepageContent mHomePageContent = null;
	/**
	 * Recomputed on every resume and on each background image alarm, then passed to
	 * loadHomePageFragment.
	 */
	private boolean isBackgroundImageAvailable = false;

	HomePagePresenter(HomePageInterface view){ mView = view; }

	public void onViewCreated(){
        DebugLog.d(TAG, "getHomePageContent");

        mHomePageContent = ContentManager.getHomePageContent();

        GuestManager.getForecast();
    }

    public void onViewResumed(){
    	DebugLog.d(TAG, "onViewResumed");

        refreshWelcomeMessage();

        PropertyUtils.mSelectedSection = null;
    	if (mHomePageContent != null){
			// Only the first image's url is checked; for example, two images whose first url is
			// empty give false, and no background is set.
			isBackgroundImageAvailable = (mHomePageContent.timedBackgroundImages != null) && (mHomePageContent.timedBackgroundImages.size() > 0) && (!TextUtils.isEmpty(mHomePageContent.timedBackgroundImages.get(0).url));
			if (isBackgroundImageAvailable) {
				// Exactly one image gives a static background; two or more give a slideshow of the
				// whole list.
				if (mHomePageContent.timedBackgroundImages.size() == 1) {
					mView.setBackgroundImage(mHomePageContent.timedBackgroundImages.get(0).url);
				} else {
					mView.setBackgroundImagesSlideShow(mHomePageContent.timedBackgroundImages);
				}
			}
            ArrayList<HomePageWidget> shortcuts = new ArrayList<>();
            ArrayList<HomePageWidget> banners   = new ArrayList<>();
			// When widgets is null, both lists stay empty but are still displayed below.
			if (mHomePageContent.widgets != null && mHomePageContent.widgets.size() >= 0){
				for(HomePageWidget widget : mHomePageContent.widgets){
					// Types are compared after lowercasing, so "Shortcut" and "SHORTCUT" both
					// match, and types outside this set are dropped. Alarm widgets are kept only
					// when ContentManager.isGV() holds and the device runs API 21 or later.
					if (widget.widgetType.toLowerCase().equals("shortcut")){
                        shortcuts.add(widget);
					} else if(widget.widgetType.toLowerCase().equals("banner") ||
                            widget.widgetType.toLowerCase().equals("weather") ||
                            widget.widgetType.toLowerCase().equals("textarea") ||
                            (widget.widgetType.toLowerCase().equals("alarm") && ContentManager.isGV() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)){
                        banners.add(widget);
                    }
                }
            }
            // The fragment is loaded before shortcuts and banners are handed to the view.
            mView.loadHomePageFragment(isBackgroundImageAvailable);
            if (shortcuts.size() >= 0){
                Collections.sort(shortcuts, new HomePageWidgetsComparator());
                // hasWidgets is true when at least one banner-type widget was kept, and both lists
                // are ordered by HomePageWidgetsComparator before display.
                mView.displayShortcuts(banners.size() > 0, shortcuts);
            }
			if (banners.size() >= 0){
                Collections.sort(banners, new HomePageWidgetsComparator());
                mView.displayBanners(banners);
            }
            mView.updateForecast();
        }
    	// The cart restore, the conversations request and the forecast and alarm refreshes run
    	// whether or not content is loaded.
    	CartManager.restoreCart();

        GuestManager.getConversations();

		onForecastUpdated();

        mView.refreshAlarmWidget();
    }

    /**
     * Needs both the build flag and a signed-in guest, otherwise the view is left unchanged.
     */
    void refreshWelcomeMessage(){
        if (BuildConfig.IS_WELCOME_ON_HOMEPAGE) {
            if (GuestManager.isSignedIn()) {
                mView.refreshWelcomeMessage(GuestManager.getUser());
                mView.refreshCurrentGreeting(getCurrentGreeting());
            }
        }
    }

    void refreshCurrentGreeting(){
        if (GuestManager.isSignedIn()){
            mView.refreshCurrentGreeting(getCurrentGreeting());
        }
    }

    /**
     * Hours 0 to 11 give the morning label, 12 to 17 the afternoon label and 18 to 23 the evening
     * label, so 17:59 has hour 17 and gets afternoon.
     */
    private String getCurrentGreeting(){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return TranslationUtils.getTranslatedString("valet_product_label.good_morning");
        } else if (hour < 18 ) {
            return TranslationUtils.getTranslatedString("valet_product_label.good_afternoon");
        } else {
            return TranslationUtils.getTranslatedString("valet_product_label.good_evening");
        }
    }

    private void onForecastUpdated(){
        mView.updateForecast();
    }

    /**
     * Reloads the content snapshot and then reruns the whole resume path, so widgets and
     * backgrounds are rebuilt from the new content.
     */
    void onContentUpdated(){
        mHomePageContent = ContentManager.getHomePageContent();
        onViewResumed();
		onForecastUpdated();
    }

	/**
	 * A language change is handled like a content update, rebuilding the page.
	 */
	public void onLanguageUpdated() {
		onContentUpdated();
	}

	@Override
	public void onRegistrationStarted() {

	}

	@Override
	public void onRegistrationCompleted(Object data) {
		DebugLog.d(TAG, "onRegistrationCompleted");
		// The data is expected to be a String passed to requestKeys; a failed cast or any other
		// exception is caught and printed, so the key request is silently skipped.
		try {
			MobileValetApp.mMobileKeyManager.requestKeys((String) data);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRegistrationFailed(String error) {

	}

	@Override
	public void onUnRegistrationStarted() {

	}

	@Override
	public void onUnRegistrationCompleted(Object data) {

	}

	@Override
	public void onUnRegistrationFailed(String error) {

	}

	@Override
	public void onDeviceInitializationStarted() {

	}

	@Override
	public void onDeviceInitializationCompleted(Object data) {

	}

	@Override
	public void onDeviceInitializationFailed(String error) {

	}

	@Override
	public void onKeyRequestStarted() {

	}

	@Override
	public void onKeyRequestCompleted(ArrayList<MobileWalletKey> keys) {

	}

	@Override
	public void onKeyRequestFailed(String error) {

	}

	@Override
	public void onKeysRefreshStarted() {

	}

	@Override
	public void onKeysRefreshCompleted(ArrayList<MobileWalletKey> keys) {

	}

	@Override
	public void onKeysRefreshFailed(String error) {

	}

	/**
	 * Lock access events are posted to the UI thread through the activity, whereas the Bluetooth
	 * callbacks below call the view on the caller's thread.
	 */
	@Override
	public void onLockAccessStarted() {
		((HomePageActivity)mView).runOnUiThread(() -> mView.onLockAccessStarted());
	}

	@Override
	public void onLockAccessGranted() {
		((HomePageActivity)mView).runOnUiThread(() -> mView.onLockAccessGranted());
	}

	@Override
	public void onLockAccessFailed(String error) {
		((HomePageActivity)mView).runOnUiThread(() -> mView.onLockAccessFailed(error));
	}

	@Override
	public void onBluetoothEnabled() {mView.onBluetoothEnabled();}

	@Override
	public void onBluetoothFailed() {mView.onBluetoothFailed();}

	@Override
	public void onBluetoothNotSupported() {mView.onBluetoothNotSupported();}

	@Override
	public Context getApplicationContext() {
		// Both context getters derive from the view, which must therefore be a Context.
		return ((Context)mView).getApplicationContext();
	}

	@Override
	public Context getContext() {
		return (Context)mView;
	}

	/**
	 * Recomputes availability like onViewResumed, but also guards against null content; with no
	 * usable first image it leaves the current background as it is.
	 */
	void onBackgroundImageAlarm(){
		isBackgroundImageAvailable = (mHomePageContent != null) && (mHomePageContent.timedBackgroundImages != null) && (mHomePageContent.timedBackgroundImages.size() > 0) && (!TextUtils.isEmpty(mHomePageContent.timedBackgroundImages.get(0).url));
		if (isBackgroundImageAvailable) {
			if (mHomePageContent.timedBackgroundImages.size() == 1) {
				mView.setBackgroundImage(mHomePageContent.timedBackgroundImages.get(0).url);
			} else {
				mView.setBackgroundImagesSlideShow(mHomePageContent.timedBackgroundImages);
			}
		}
	}
}
