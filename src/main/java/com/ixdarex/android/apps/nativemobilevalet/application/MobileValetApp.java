/*
 * Application object that starts the app's services at launch and acts as the single receiver for
 * callbacks about content, cart, translation, service requests, guest alarms and VOIP. Almost
 * every callback becomes a local broadcast carrying an int ACTION code and a String VALUE, which
 * activities pick up. In the other direction, VOIP broadcasts arrive through
 * VOIPMessageReceiverListener and are passed to MyHandler, which opens PhoneActivity for an
 * incoming call. Static fields hold state shared across the process: the VOIP manager, a cached
 * device id and the PBX health status that the VOIP callbacks update. onCreate must set up Prefs
 * and the property before GuestManager starts, and initializeVOIP must run before any other VOIP
 * method can act.
 */
package com.ixdarex.android.apps.nativemobilevalet.application;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.ixdarex.android.apps.mobile_key.MobileKeyManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener.ContentManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.GuestAlarmListener;
import com.ixdarex.android.apps.mobilevalethelper.library.ServiceManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.TranslationManagerListener.TranslationManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseConstants;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.MyLifecycleHandler;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PBXHealthStatus;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneActivity;
import com.ixdarex.android.apps.nativemobilevalet.receiver.BackgroundImagesManagerReceiver;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.ixdarex.android.apps.voip.VOIPInterface;
import com.ixdarex.android.apps.voip.VOIPManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.UUID;

public class MobileValetApp extends BaseApplication implements ContentManagerListener, CartManagerListener,
        TranslationManagerListener, ServiceManagerListener, GuestAlarmListener, VOIPInterface {
    /**
     * Log tag shared by the instance methods and by the static MyHandler, which has no other way
     * to reach the outer class's tag.
     */
    private static final String TAG = MobileValetApp.class.getName();
    /**
     * Set in onCreate to the application context, which is this object because of the
     * getApplicationContext override at the bottom. MyHandler starts activities through it, so it
     * must be set before any VOIP broadcast can arrive.
     */
    public Context mAppContext = null;
    /**
     * Picasso singleton taken once in onCreate so callers can reach it through the application.
     */
    public Picasso picasso = null;

    public static MobileKeyManager mMobileKeyManager = null;

    /**
     * Null until initializeVOIP runs in a VOIP build. Every VOIP control method checks it for
     * null, so calls made before initialization do nothing.
     */
    private static VOIPManager mVOIPManager = null;
    /**
     * Cache for getDeviceId_2, so Prefs is read at most once per process.
     */
    private static String mDeviceId = null;
    /**
     * Starts as failed and changes only inside the VOIP callbacks. Initialization start or
     * completion sets inProgress, registration completion sets ready, and any init, registration
     * or unregistration failure sets failed again.
     */
    private static PBXHealthStatus mPBXHealthStatus = PBXHealthStatus.failed;

    @Override
    public void onCreate() {
        // The superclass runs first so that BaseApplication's own setup is done before this class
        // adds to it.
        super.onCreate();

        // Lifecycle callbacks are registered first, so activity transitions are tracked from the
        // first activity onward.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        String appcenterAppSecret = "";
        if (!TextUtils.isEmpty(appcenterAppSecret))
            AppCenter.start(this, appcenterAppSecret, Analytics.class, Crashes.class);

        mAppContext = this.getApplicationContext();
        picasso = Picasso.get();

        // Prefs must be ready before anything calls getDeviceId_2, because that method reads and
        // writes through Prefs.
        Prefs.initPrefs(this);

        String propertyId = "ELPMPM";
        // A room build always counts as a tablet. Other builds take the answer from a resource
        // flag, so it can vary with the device's resource qualifiers.
        boolean isTablet = BuildConfig.IS_Room || getResources().getBoolean(R.bool.isTablet);
        PropertyUtils.initialize(this, propertyId, isTablet);
        PropertyUtils.setLowResTablet(getResources().getBoolean(R.bool.isLowResTablet));
        // Runs last, after PropertyUtils is initialized, because initializeProperty asks
        // PropertyUtils for the property's key and token.
        initializeProperty(propertyId);
    }

    /**
     * Starts GuestManager for one property code, picking credentials and app type from build
     * flags. It then schedules the optional welcome alarm and, in VOIP builds, subscribes to VOIP
     * broadcasts.
     */
    public void initializeProperty(String propertyId) {
        String propertyCode = propertyId;

        String subscriptKey = null,
        appToken = null;
        // Only brand builds look up a per-property key and token. In other builds both stay null
        // and take the fallback values below.
        if (BuildConfig.IS_BRAND_APP) {
            subscriptKey = PropertyUtils.getAPIManagementKey(this, propertyCode);
            appToken = PropertyUtils.getAppToken(this, propertyCode);
        }

        // Covers both non-brand builds and a brand lookup that returned null, so GuestManager
        // never receives a null token.
        if (appToken == null)
            appToken = "YOUR_APP_TOKEN";

        if (subscriptKey == null) {
            subscriptKey = "YOUR_API_MANAGEMENT_KEY";
        }

        // Flags are checked in order, so a build with both IS_Table and IS_Associate_APP set
        // becomes an FnB app. With neither flag set, the app type stays PROPERTY_APP.
        GuestManager.APP_TYPE appType = GuestManager.APP_TYPE.PROPERTY_APP;
        if (BuildConfig.IS_Table)
            appType = GuestManager.APP_TYPE.FnB_APP;
        else if (BuildConfig.IS_Associate_APP)
            appType = GuestManager.APP_TYPE.Associate_APP;
        // Any exception from GuestManager.initialize is printed and ignored, so application
        // start-up goes on even if guest services fail to start.
        try {
            GuestManager.initialize(this, "Production", subscriptKey, propertyCode, appToken, appType, BuildConfig.IS_Room);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BuildConfig.IS_WELCOME_ON_HOMEPAGE)
            GuestManager.scheduleGuestWelcomeMessageAlarm(6);

        if (BuildConfig.IS_VOIP)
        {
            VOIPMessageReceiverListener messageReceiverListener = new VOIPMessageReceiverListener();
            // Listens only for the in-process action "BROADCASTING_VOIP_TO_APP". Those intents are
            // expected to carry the same ACTION and VALUE extras that broadcastIntent writes.
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiverListener, new IntentFilter("BROADCASTING_VOIP_TO_APP"));
        }
    }

    @Override
    public void onTerminate() {
        // Lets the VOIP manager shut down before the superclass tears down, but only when a VOIP
        // build has created one.
        if (BuildConfig.IS_VOIP && mVOIPManager != null) {
            mVOIPManager.onTerminate();
        }

        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, right after the base context is attached, so classes in
        // secondary dex files can load before onCreate runs.
        MultiDex.install(this);
    }

    public static MobileValetApp get(Context context) {
        // Works from any Context in this process because the application context is this class. It
        // throws ClassCastException if the application class is a different one.
        return (MobileValetApp) context.getApplicationContext();
    }

    /**
     * Returns a stable per-install id. The first call reads DEVICE_ID from Prefs with a fresh
     * random UUID as the default, then writes the result back. On a first launch the new UUID is
     * saved, and later launches read that same value. Prefs.initPrefs must already have run.
     */
    public static String getDeviceId_2() {
        if (mDeviceId == null) {
            mDeviceId = Prefs.getString("DEVICE_ID", UUID.randomUUID().toString());
            Prefs.putString("DEVICE_ID", mDeviceId);
        }
        return mDeviceId;
    }

    /**
     * Reports false when the device has no Bluetooth adapter or when the query throws, for example
     * a security exception. The exception is printed rather than passed on.
     */
    public static boolean isBlueToothEnabled() {
        boolean isEnabled = false;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                isEnabled = bluetoothAdapter.isEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public void registerWeatherAlarm(String postalCode) {
        // Table builds never register the weather alarm. All other builds leave scheduling to
        // GuestManager.
        if (BuildConfig.IS_Table)
            return;
        GuestManager.registerWeatherAlarm();
    }

    @Override
    public void onLowMemory() {
        DebugLog.e(TAG, "onLowMemory");
        // GuestManager frees what it can before the superclass handles the low-memory event.
        GuestManager.onLowMemory();

        super.onLowMemory();
    }

    // Receives VOIP messages broadcast to the app
    protected class VOIPMessageReceiverListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION defaults to 0 when the extra is missing, and MyHandler has no case for 0, so
            // such intents are logged and otherwise ignored.
            int action = intent.getIntExtra("ACTION", 0);
            String value = intent.getStringExtra("VALUE");
            DebugLog.d(TAG, "onReceive: " + action + ", value = " + value);

            // The receiver does not act on the intent itself. It copies ACTION into message.what
            // and VALUE into a Bundle and hands them to messagesDisplayHandler.
            Message message = new Message();
            message.what = action;
            Bundle bundle = new Bundle();
            bundle.putString("VALUE", value);
            message.setData(bundle);
            messagesDisplayHandler.sendMessage(message);
        }
    }

    /**
     * An instance field, so it is built with the object before onCreate and exists before the
     * receiver that uses it is registered. Handler's no-argument constructor ties it to the looper
     * of the thread that builds the application.
     */
    private final MyHandler messagesDisplayHandler = new MyHandler(this);

    /**
     * Static nested class that holds an explicit reference to the app instead of an implicit
     * outer-class reference.
     */
    private static class MyHandler extends Handler {

        MobileValetApp app;

        MyHandler(MobileValetApp myApp) {
            app = myApp;
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.d(TAG, "handleMessage");
            String value = msg.getData().getString("VALUE");
            // Only action 101 is handled, and every other code falls through without effect. For
            // 101, VALUE holds the remote contact and is passed to PhoneActivity as
            // REMOTE_CONTACT.
            switch (msg.what) {
                case 101:
                    DebugLog.d(TAG, "BroadcastVOIP_OnIncomingCall");
                    Intent activityIntent = new Intent(app, PhoneActivity.class);
                    activityIntent.putExtra("INCOMING_CALL", true);
                    activityIntent.putExtra("REMOTE_CONTACT",  value);
                    // Required because the activity is started from the application context rather
                    // than from an activity, and Android rejects that start without
                    // FLAG_ACTIVITY_NEW_TASK.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.mAppContext.startActivity(activityIntent);
                    break;
            }
        }
    }

    /**
     * Broadcasts messages to Activities through LocalBroadcastManager.
     */
    protected void broadcastIntent(String broadcastMsgAddress, int messageType, String value) {
        // The extra keys ACTION and VALUE mirror the ones VOIPMessageReceiverListener reads. Both
        // directions therefore use the same int-code plus string-payload format. A null value
        // still puts the key in the intent, and the receiver reads it back as null.
        Intent intent = new Intent(broadcastMsgAddress);
        intent.putExtra("ACTION", messageType);
        intent.putExtra("VALUE", value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onAppTokenMissing() {
        DebugLog.e(TAG, "onAppTokenMissing");
        // Each callback from here on maps one event to a fixed action code. Literal codes such as
        // 500, 501 and 502 must match whatever code the listening activities switch on.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 500, null);
    }

    @Override
    public void onSessionInitializationError(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 501, errorMessage);
    }

    @Override
    public void onConnectionFailed() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 502, null);
    }

    @Override
    public void onContentVersionValid() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 1000, null);
    }

    @Override
    public void onNoDeliveryLocationsAvailable() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 1012, null);
    }

    @Override
    public void onDownloadProgressUpdate(String progress) {
        // Progress arrives as a String and is sent on unchanged as VALUE, with no parsing here.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 1013, progress);
    }

    @Override
    public void onContentReady() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 1001, null);
    }

    /**
     * Sends no broadcast, so activities get no notice for this event.
     */
    @Override
    public void onHomePageContentReady() {

    }

    @Override
    public void onOutletContentReady() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 1011, null);
    }

    @Override
    public void onContentFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 504, errorMessage);
    }

    @Override
    public void onUpdateLanguageSettingsSucceeded(Language language) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_UPDATED, null);
    }

    @Override
    public void onUpdateLanguageSettingsFailed() {
        DebugLog.d(TAG, "onUpdateLanguageSettingsFailed");
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_FAILED, null);
    }

    @Override
    public void onWeatherForecastUpdates() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_FORECAST_UPDATED, null);
    }

    @Override
    public void onGuestSignedInSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_SUCCESS, null);
    }

    @Override
    public void onGuestSignedInFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_FAILED, errorMessage);
    }

    @Override
    public void onCheckInSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_CHECK_IN_SUCCESS, null);

    }

    @Override
    public void onCheckInFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_CHECK_IN_FAILED, errorMessage);
    }

    @Override
    public void onCheckoutSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_CHECKOUT_SUCCESS, null);
    }

    @Override
    public void onCheckoutFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_CHECKOUT_FAILED, errorMessage);
    }

    @Override
    public void onWelcomeMessageAlarmTriggered() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_WELCOME_MESSAGE_ALARM, null);
    }

    @Override
    public void onGuestCheckedOut() {
        // Uses the literal code 221 rather than a BaseConstants name, so any change must be made
        // in the listener as well.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 221, null);
    }

    @Override
    public void onLanguageUpdated() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_LANGUAGE_UPDATED, null);
    }

    @Override
    public void onDevicePairingSuccess(String roomNumber) {
        // On success, VALUE carries the paired room number. On failure or revocation below, VALUE
        // carries the error message.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_SUCCESS, roomNumber);
    }

    @Override
    public void onDevicePairingFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_FAILED, errorMessage);
    }

    @Override
    public void onDevicePairingRevoked(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_REVOKED, errorMessage);
    }

    @Override
    public void onGuestConversationsSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_SUCCESS, null);
    }

    @Override
    public void onGuestConversationsFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_ERROR, errorMessage);
    }

    @Override
    public void onCreateConversationSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_SUCCESS, null);
    }

    @Override
    public void onCreateConversationFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_ERROR, errorMessage);
    }

    @Override
    public void onSendMessageSuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_SUCCESS, null);
    }

    @Override
    public void onSendMessageFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_ERROR, errorMessage);
    }

    @Override
    public void notifyNewMessages(int msgCount) {
        // The count becomes a decimal string because VALUE is a String extra, so the listener must
        // parse it back. For example, msgCount 3 is sent as "3".
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_NOTIFY_UNREAD_MESSAGES, String.valueOf(msgCount));
    }

    /**
     * Sends no broadcast for a successful add to cart. Activities learn of basket changes only
     * through onAddToBasketSucceed.
     */
    @Override
    public void onItemAddToCartSucceeded(CategoryItem categoryItem, int quantity) {

    }

    @Override
    public void onAddToBasketSucceed() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_ADD_TO_BASKET_SUCCESS, null);
    }

    @Override
    public void onSubmitCartSucceed(GuestOrderContent guestOrderContent) {
        // The returned order content is dropped. Only the success code reaches the activities.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_POST_BASKET_SUCCESS, null);
    }

    /**
     * Sends no broadcast. The error code, error indexes and item are not passed on from here.
     */
    @Override
    public void onAddToCartFailed(int errorCode, ArrayList<Integer> errorIndexes, int errorType, ShoppingCartItem itemToAdd) {

    }

    @Override
    public void onSubmitCartFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_POST_BASKET_FAILED, errorMessage);
    }

    @Override
    public void onNonVerifiedOrderSucceed(GuestOrderContent guestOrderContent) {
        // Both overloads send the same code, so a listener cannot tell whether order content was
        // available.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_NON_VERIFIED_ORDER, null);
    }

    @Override
    public void onNonVerifiedOrderSucceed() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_NON_VERIFIED_ORDER, null);
    }

    @Override
    public void onPostServiceRequestSuccess(boolean nonVerifiedGuest) {
        // A non-verified guest's request is reported as 214, a verified guest's as 215.
        if (nonVerifiedGuest) {
            broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_POST_NON_VERIFIED_SERVICE_REQUEST_SUCCESS, null);
        } else {
            broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_SUCCESS, null);
        }
    }

    @Override
    public void onPostServiceRequestFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_FAILED, errorMessage);
    }

    /**
     * This overload sends no broadcast. Only the String-message overload above reports a failed
     * service request to activities.
     */
    @Override
    public void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> errorIndexes, CategoryItem serviceItem) {

    }

    @Override
    public void onGuestOrderHistorySuccess() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_SUCCESS, null);
    }

    @Override
    public void onNewMessageNotification() {
        // The sound plays only when ContentManager.isGV() is true. No broadcast is sent in either
        // case, so the effect is audible only.
        if (ContentManager.isGV()) {
            // Play new message Sound Effect
            MediaPlayer mp = MediaPlayer.create(this, R.raw.newmessage);
            // A new MediaPlayer is created for each notification, and it plays the raw newmessage
            // resource.
            mp.start();
        }
    }

    @Override
    public void onSectionEncryptedURLReceived(String encryptedURL) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_SUCCESS, encryptedURL);
    }

    @Override
    public void onSectionEncryptedURLFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_FAILED, errorMessage);
    }

    @Override
    public void onGuestOrderHistoryFailed(String errorMessage) {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_FAILED, errorMessage);
    }

    @Override
    public void onGuestClockUpdate() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_CLOCK_UPDATE, null);
    }
    @Override
    public void onGuestAlarmTriggered() {
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_GUEST_ALARM_TRIGGERED, null);
    }

    // VOIP Methods
    //
    public void initializeVOIP() {
        // Creates a fresh VOIPManager on each call, replacing any earlier one, with this object as
        // its callback target. A failed initialize is printed and the new manager stays assigned.
        if (BuildConfig.IS_VOIP) {
            mVOIPManager = new VOIPManager(this);
            try {
                mVOIPManager.initialize(ContentManager.getMobileConfigurationSettings());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerVOIP(String extension, String password) {
        if (BuildConfig.IS_VOIP) {
            try {
                // Registration needs the USE_SIP runtime permission. Without it the call returns
                // silently and triggers no callback, so mPBXHealthStatus stays unchanged.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_SIP) == PackageManager.PERMISSION_GRANTED) {
                    if (mVOIPManager != null)
                        mVOIPManager.register(extension, password);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The VOIP wrappers from here down share one guard pattern: a VOIP build flag, a non-null
     * manager, and any exception printed and swallowed. Before initializeVOIP, or in non-VOIP
     * builds, they do nothing.
     */
    public void unregisterVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.unregister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVOIPMuteMode(boolean isMuted) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.setMuteMode(isMuted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVOIPSpeakerMode(boolean isSpeakerEnabled) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.setSpeakerMode(isSpeakerEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dialVOIP(String destination) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.dialVOIP(destination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a single char straight to the manager. No check is made here on which characters
     * count as valid tones.
     */
    public void sendVOIPTone(char tone) {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.sendVOIPTone(tone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hangUpVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.hangUpVOIP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void declineIncomingCall() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.declineIncomingCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void acceptIncomingCall() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.acceptIncomingCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroyVOIP() {
        if (BuildConfig.IS_VOIP) {
            try {
                if (mVOIPManager != null)
                    mVOIPManager.onDestroyVOIP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVOIPDeviceInitializationStarted() {
        Log.d(TAG, "onVOIPDeviceInitializationStarted");
        // Marks the PBX as in progress while the device initializes. A broadcast then lets screens
        // show that state.
        mPBXHealthStatus = PBXHealthStatus.inProgress;
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_STARTED, null);
    }

    @Override
    public void onVOIPDeviceInitializationCompleted() {
        Log.d(TAG, "onVOIPDeviceInitializationCompleted");
        // A completed initialization still leaves the status at inProgress, because the PBX counts
        // as ready only after onVOIPRegistrationCompleted.
        mPBXHealthStatus = PBXHealthStatus.inProgress;
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_COMPLETED, null);
    }

    @Override
    public void onVOIPDeviceInitializationFailed(String errorMessage) {
        Log.d(TAG, "onVOIPDeviceInitializationFailed: " + errorMessage);
        mPBXHealthStatus = PBXHealthStatus.failed;
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_FAILED, errorMessage);
    }

    @Override
    public void onVOIPRegistrationStarted() {
        Log.d(TAG, "onVOIPRegistrationStarted");
        // Broadcasts the start without changing mPBXHealthStatus, so it keeps whatever value the
        // last initialization or unregistration callback set.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_STARTED, null);
    }

    @Override
    public void onVOIPRegistrationCompleted() {
        Log.d(TAG, "onVOIPRegistrationCompleted");
        // The only place the status becomes ready. For example, the sequence init started, init
        // completed, registration completed moves it from failed to inProgress, then inProgress,
        // then ready.
        mPBXHealthStatus = PBXHealthStatus.ready;
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_COMPLETED, null);
    }

    @Override
    public void onVOIPRegistrationFailed(String errorMessage) {
        Log.d(TAG, "onVOIPRegistrationFailed: " + errorMessage);
        mPBXHealthStatus = PBXHealthStatus.failed;
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_FAILED, errorMessage);
    }

    @Override
    public void onVOIPUnRegistrationCompleted() {
        Log.d(TAG, "onVOIPUnRegistrationCompleted");
        // After unregistration the status goes back to inProgress, not failed. No broadcast is
        // sent for this event or for the failure below.
        mPBXHealthStatus = PBXHealthStatus.inProgress;
    }

    @Override
    public void onVOIPUnRegistrationFailed(String errorMessage)
    {
        Log.d(TAG, "onVOIPUnRegistrationFailed: " + errorMessage);
        mPBXHealthStatus = PBXHealthStatus.failed;
    }

    @Override
    public void onVOIPCallConnected() {
        Log.d(TAG, "onVOIPCallConnected");
        // Call events below only broadcast and never touch mPBXHealthStatus, so an active call
        // does not affect the reported health.
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_CONNECTED, null);
    }

    @Override
    public void onVOIPCallDisconnected() {
        Log.d(TAG, "onVOIPCallDisconnected");
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_DISCONNECTED, null);
    }

    @Override
    public void onVOIPCallError(String errorMessage) {
        Log.d(TAG, "onVOIPCallError: " + errorMessage);
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_ERROR, errorMessage);
    }

    @Override
    public void onVOIPCallHeld(String value) {
        Log.d(TAG, "onVOIPCallHeld: " + value);
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_HELD, value);
    }

    @Override
    public void onVOIPStatusChanged(String value) {
        Log.d(TAG, "onVOIPStatusChanged: " + value);
        broadcastIntent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_VOIP_ON_STATUS_CHANGES, value);
    }

    /**
     * Static so screens can read the PBX state without a reference to the app. It returns failed
     * until the first VOIP callback changes it.
     */
    public static PBXHealthStatus getVOIPHealth() {
        return mPBXHealthStatus;
    }

    /**
     * Created on the first call to setAlarmForBackgroundImages and reused afterward.
     */
    private AlarmManager mBackgroundImagesAlarmMarager = null;
    /**
     * Holds the last scheduled intent so the next call can cancel it before scheduling again.
     */
    private PendingIntent mBackgroundImagesPendingIntent = null;

    /**
     * Schedules BackgroundImagesManagerReceiver for wall-clock time in milliseconds, with the
     * device woken if asleep. It cancels any alarm this object scheduled before, so only one alarm
     * is pending at a time.
     */
    public void setAlarmForBackgroundImages(long time) {
        if (mBackgroundImagesAlarmMarager != null) {
            if (mBackgroundImagesPendingIntent != null)
                mBackgroundImagesAlarmMarager.cancel(mBackgroundImagesPendingIntent);
        } else
            mBackgroundImagesAlarmMarager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (mBackgroundImagesAlarmMarager != null) {
            Intent intent = new Intent(this, BackgroundImagesManagerReceiver.class);
            // Request code 805 with FLAG_UPDATE_CURRENT keeps the same PendingIntent identity on
            // every call. FLAG_IMMUTABLE is included because newer Android versions require a
            // mutability flag.
            mBackgroundImagesPendingIntent = PendingIntent.getBroadcast(this, 805, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The 10000 ms window lets the system fire anywhere from time to time plus ten
            // seconds. For example, time set to now plus 60000 fires between 60 and 70 seconds
            // from now.
            mBackgroundImagesAlarmMarager.setWindow(AlarmManager.RTC_WAKEUP, time, 10000, mBackgroundImagesPendingIntent);
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returns this object itself, which is what lets get(Context) cast the result to
        // MobileValetApp.
        return this;
    }
}
