/*
 * Runs one background cart or service-request API call per intent, chosen by the intent's "ACTION"
 * extra, for a content session that it sets up first when none is stored. onHandleIntent copies
 * the intent extras and the stored property code into static fields, starts a session through
 * initializeSession if no session token is stored, and passes the token to runAPICall. runAPICall
 * sends the request through CartAPICalls or ServiceRequestAPICalls. If the session has expired, it
 * re-initialises the session once and retries once with the newly stored token. The outcome is
 * reported through GuestManager, CartManager or ServiceManager rather than returned.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.CartAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ServiceRequestAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

public class NonGuestApiIntentService extends BaseIntentService {

    /**
     * Busy flag shared by every instance: an intent handled while it is true is dropped and not
     * queued. It is set just before session work and cleared after the API call.
     */
    private static boolean serviceInProgress = false;

    /**
     * Filled in by onHandleIntent for each intent; runAPICall reads outletCode and comments from
     * here rather than from its parameters, so they must be set before it runs.
     */
    static String action;
    static String comments, propertyCode, outletCode;
    static String baseURL;
    static ApiInterface apiService;

    public NonGuestApiIntentService () {
        super("NonGuestApiIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        DebugLog.d(TAG,"onHandleIntent");
        // The flag is checked before connectivity, so a dropped intent sends no failure callback.
        if(serviceInProgress)
            return;

        // An absent intent and a lack of connectivity are both reported as a connection failure.
        if(intent!=null && isOnline()) {

            if(mContext == null) {
                mContext = getApplicationContext();
            }

            baseURL = GuestManager.getBaseURL();

            action = intent.getStringExtra("ACTION");
            DebugLog.d(TAG,"action: " + action);

            propertyCode = ContentManager.getPropertyCode();

            outletCode = intent.getStringExtra("OUTLET_CODE");
            comments = intent.getStringExtra("GUEST_COMMENTS");

            // This return happens before the busy flag is set, so the flag needs no reset here.
            if(propertyCode == null) {
                try {
                    throw new Exception("Property code missing");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            String contentSessionToken = ContentManager.getContentSessionToken();
            serviceInProgress = true;

            // The result of initializeSession is ignored; the call below reads the token it
            // stored, which is still null when it failed.
            if (contentSessionToken == null) {
                initializeSession();
            }

            // The app token is checked again here because initializeSession may already have
            // reported it missing. The session token is read again after initialisation rather
            // than reusing the local copy.
            if (mContext != null && !TextUtils.isEmpty(ContentManager.getAppToken())) {
                runAPICall(ContentManager.getContentSessionToken(), action);
            } else {
                GuestManager.onAppTokenMissing();
            }
            serviceInProgress = false;
        } else {
            DebugLog.d(TAG,"BROADCAST_TO_ACTIVITY_NO_INTERNET_CONNECTION");
            GuestManager.onConnectionFailed();
        }
    }


    /**
     * Returns true only when a session was set up. A missing app token is reported as such. When
     * isGV is true, a stored asset registration with an assetKey is also required; that is the one
     * AssetAPICalls stores after pairing. Any failure on that branch, including a failed session
     * start, is reported as a revoked device pairing.
     */
    private boolean initializeSession() {

        if (TextUtils.isEmpty(ContentManager.getAppToken())) {
            GuestManager.onAppTokenMissing();
            return false;
        }

        if(GuestManager.isGV()) {
            RegisterAssetResponseDetailsAssetContent assetRegistration = ContentManager.getAssetRegistration();
            // Because of short-circuit evaluation, the session start is attempted only when the
            // registration and its key exist.
            if (assetRegistration == null || assetRegistration.assetKey == null || !SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
                GuestManager.onDevicePairingRevoked(null);
                return false;
            }
        } else {
            if (!SessionInitialise.initializeSession(mContext, apiService, propertyCode, LanguagesManager.getSelectedLanguageCode())) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null, empty or unrecognised action does nothing, since the switch has no default branch.
     * Each case makes the same single retry after a SessionExpiredException.
     */
    private void runAPICall(String sessionToken, String action) {
        if (action == null || action.isEmpty()) {
            return;
        }
        switch (action) {
            case "addItemsToBasket":
                try {
                    CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    if (initializeSession()) {
                        try{
                            // The token passed in has expired; initializeSession has just stored a
                            // new one, which is read here.
                            sessionToken = ContentManager.getContentSessionToken();
                            CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
                        } catch (SessionExpiredException ae) {
                            ae.printStackTrace();
                            GuestManager.onConnectionFailed();
                        }
                    } else {
                        // A failed re-initialisation reports a basket failure for this outlet with
                        // a fixed message, in addition to any callback that initializeSession
                        // already made.
                        CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                    }
                }
                break;
            case "placeGuestOrder":
                try {
                    CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, true);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    if (initializeSession()) {
                        try{
                            sessionToken = ContentManager.getContentSessionToken();
                            CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, true);
                        } catch (SessionExpiredException ae) {
                            ae.printStackTrace();
                            GuestManager.onConnectionFailed();
                        }
                    } else {
                        // Order placement failures are reported through the same basket-failure
                        // callback as adding items.
                        CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                    }
                }
                break;
            case "placeGuestServiceRequest":
                try {
                    ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    if (initializeSession()) {
                        try{
                            sessionToken = ContentManager.getContentSessionToken();
                            ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
                        } catch (SessionExpiredException ae) {
                            ae.printStackTrace();
                            // On every path a second expiry is reported as a failed connection,
                            // and a failed re-init fails the request itself.
                            GuestManager.onConnectionFailed();
                        }
                    } else {
                        // Service requests report their failure with a translated error string
                        // instead of the fixed message.
                        ServiceManager.onPostServiceRequestFailed(mContext, TranslationUtils.getTranslatedString("valet_shared_label.error_occured"));
                    }
                }
                break;
        }
    }
}
