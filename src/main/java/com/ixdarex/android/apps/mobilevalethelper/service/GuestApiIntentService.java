/*
 * Runs guest-facing API requests on a background worker. Each incoming intent names an action in
 * its "ACTION" extra and carries the parameters that action needs, which onHandleIntent copies
 * into static fields before dispatching. It first makes sure a content session token exists,
 * creating one through SessionInitialise when the stored token is null. runAPICall then picks the
 * matching call helper by action string. Results go to the static callbacks on GuestManager,
 * CartManager and ServiceManager rather than back to the sender. Check-in and check-out requests
 * are built and sent here directly, and the server's succeeded flag and areaError text decide the
 * outcome.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckInGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckoutGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckInResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.CheckoutResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetailsProfileContent;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.CartAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ConversationsAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.GuestProfileAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.LoginByRoomAPICall;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.OrderHistoryAPICall;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SectionEncryptedURL;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ServiceRequestAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mContext, TAG and isOnline are used here without being declared, so they come from
 * BaseIntentService; the constructor only passes a name string up to it.
 */
public class GuestApiIntentService extends BaseIntentService {

    /**
     * Shared by every instance because it is static. It is set only after all precondition checks
     * pass and is cleared once runAPICall returns. An intent that arrives while it is true is
     * returned from at once, so that request is dropped, not deferred.
     */
    private static boolean serviceInProgress = false;

    /**
     * Request parameters live in static fields rather than being passed as arguments. Each handled
     * intent overwrites all of them, so helpers such as runCheckInGuest read the values of the
     * intent now being handled. A string extra the intent lacks becomes null here.
     */
    static String propertyCode;
    static String lastName;
    static String bookingReference;
    static String roomNumber;
    /**
     * Retrofit-generated client, created lazily from ApiClient.getClient() and then kept for later
     * intents. It stays null when getClient returns null, and callers then report a connection
     * failure instead of calling.
     */
    static ApiInterface apiService;
    static String messageCode;
    static String conversationCode;
    static String messageContent;
    static String outletCode;
    static String sectionCode;
    static String comments;
    /**
     * Defaults to 0 when "GUEST_ID" is absent. The getGuestContent action treats 0 or less as no
     * guest and makes no call.
     */
    static int guestId;

    /**
     * Also passed to runAPICall as its argument. A null or empty value makes runAPICall return
     * without any request.
     */
    static String action;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public GuestApiIntentService() {
        // The string is the name handed to the base class constructor.
        super("GuestApiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // No callback fires here, so a caller whose intent is dropped gets no success or failure
        // notice.
        if (serviceInProgress) {
            return;
        }
        // Falls back to the application context when the base class has not set one yet.
        if (mContext == null) {
            mContext = getApplicationContext();
        }
        // A missing context, a null intent and an offline device all end in the same
        // onConnectionFailed callback. This happens before any extras are copied, so the static
        // fields still hold the previous request's values.
        if (mContext == null || intent == null || !isOnline()) {
            GuestManager.onConnectionFailed();
            return;
        }

        // Checked before anything else is read because session initialisation needs it. This path
        // only prints a stack trace and sends no GuestManager callback.
        propertyCode = ContentManager.getPropertyCode();
        if (propertyCode == null) {
            new Exception("Property code missing").printStackTrace();
            return;
        }
        action = intent.getStringExtra("ACTION");
        propertyCode = ContentManager.getPropertyCode();
        lastName = intent.getStringExtra("LAST_NAME");
        bookingReference = intent.getStringExtra("RESERVATION_NUMBER");
        roomNumber = intent.getStringExtra("ROOM");
        messageCode = intent.getStringExtra("MESSAGE_CODE");
        conversationCode = intent.getStringExtra("CONVERSATION_CODE");
        messageContent = intent.getStringExtra("MESSAGE_CONTENT");
        outletCode = intent.getStringExtra("OUTLET_CODE");
        sectionCode = intent.getStringExtra("SECTION_CODE");
        comments = intent.getStringExtra("GUEST_COMMENTS");
        guestId = intent.getIntExtra("GUEST_ID", 0);
        // Trimming strips stray whitespace from typed login fields, so " 101 " is sent as "101".
        // Null values are left as null.
        if (lastName != null) lastName = lastName.trim();
        if (roomNumber != null) roomNumber = roomNumber.trim();
        if (bookingReference != null) bookingReference = bookingReference.trim();

        // Read before the client is built. A null token triggers session creation once apiService
        // is available.
        String sessionToken = ContentManager.getContentSessionToken();

        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return;
        }

        // Set only now, so the early returns above leave the flag false and the next intent can
        // still run.
        serviceInProgress = true;

        // The boolean returned by initializeSession is ignored here. The token is read back from
        // ContentManager instead, and only a non-null token lets the action run.
        if (sessionToken == null) {
            SessionInitialise.initializeSession(mContext,
                    apiService, propertyCode, LanguagesManager.getSelectedLanguageCode());
        }

        sessionToken = ContentManager.getContentSessionToken();
        if (sessionToken != null) {
            runAPICall(sessionToken, action);
        } else {
            GuestManager.onConnectionFailed();
        }
        // Runs after every normal return from runAPICall, including the early returns inside its
        // branches such as getGuestContent without a guest id.
        serviceInProgress = false;
    }

    // On SessionExpiredException each call re-initialises the session and retries once with the new token.
    private void runAPICall(String sessionToken, String action) {
        // Logged before the empty check, so a missing action still shows in the log as "runAPICall
        // null".
        DebugLog.d(TAG, "runAPICall " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Declared once for all branches. result is only used by the login branch; sessionCreated
        // records whether re-initialisation succeeded before a retry.
        boolean result;
        boolean sessionCreated;

        switch (action) {
            case "guestLoginRequest":
                // Starts false, so an expired session whose re-initialisation or retry fails ends
                // in onGuestSignedInFailed.
                result = false;
                try {
                    result = LoginByRoomAPICall.runLoginByRoom(mContext, apiService,
                            sessionToken, lastName, roomNumber);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    // initializeSession stores the new token in ContentManager rather than
                    // returning it, which is why every retry re-reads the token before calling
                    // again.
                    sessionCreated = SessionInitialise
                            .initializeSession(mContext, apiService, propertyCode,
                                    LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            result = LoginByRoomAPICall.runLoginByRoom(mContext, apiService,
                                    sessionToken, lastName, roomNumber);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // A true login result is not enough on its own. The profile stored in
                // ContentManager must also carry a positive guestId; for example, guestId 0
                // reports failure and skips the content download.
                if (result) {
                    GuestProfileResponseDetailsProfileContent guestProfile = ContentManager.getGuestProfile();
                    if (guestProfile == null || guestProfile.guestId <= 0) {
                        GuestManager.onGuestSignedInFailed("Failed to sign in");
                        return;
                    }
                    // Downloads room-specific content for the current property, language and
                    // content version. Its boolean result is not checked, so sign-in success is
                    // reported either way.
                    ContentVisibilityByRoom.downloadContentByRoom(mContext,
                            apiService,
                            ContentManager.getPropertyCode(),
                            LanguagesManager.getSelectedLanguageCode(),
                            ContentManager.getContentVersionNumber(),
                            guestProfile.guestId);
                    GuestManager.onGuestSignedInSuccess();
                } else {
                    GuestManager.onGuestSignedInFailed("Failed to sign in");
                }
                break;
            // runCheckInGuest sends its own success and failure callbacks. The catch here covers
            // only the expired-session case: a second expiry or a failed re-initialisation reports
            // "Unknown error".
            case "runCheckInRequest":
                try {
                    runCheckInGuest(sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise
                            .initializeSession(mContext, apiService, propertyCode,
                                    LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            runCheckInGuest(sessionToken);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onCheckedInFailed("Unknown error");
                        }
                    } else {
                        GuestManager.onCheckedInFailed("Unknown error");
                    }
                }
                break;
            // Same handling as check-in, but with runCheckoutGuest and the checkout failure
            // callback.
            case "runCheckoutRequest":
                try {
                    runCheckoutGuest(sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise
                            .initializeSession(mContext, apiService, propertyCode,
                                    LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            runCheckoutGuest(sessionToken);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onCheckoutFailed("Unknown error");
                        }
                    } else {
                        GuestManager.onCheckoutFailed("Unknown error");
                    }
                }
                break;
            // Unlike the other actions, there is no retry after re-initialising the session, and
            // no failure callback on either path.
            case "runGetGuestProfile":
                try {
                    GuestProfileAPICalls.runGetGuestProfile(mContext, apiService, sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                }
                break;
            // Starts at 0, and onGuestConversationsSuccess is called even when both attempts
            // throw, with 0 as the value in that case.
            case "getConversations":
                int conversationsResult = 0;
                try {
                    conversationsResult = ConversationsAPICalls.getConversations(mContext, apiService, sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            conversationsResult = ConversationsAPICalls.getConversations(mContext, apiService, sessionToken);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                GuestManager.onGuestConversationsSuccess(conversationsResult);
                break;
            // Uses conversationCode and messageContent from the intent. A failure callback is sent
            // only on the expired-session paths; other outcomes are left to ConversationsAPICalls.
            case "sendMessage":
                try {
                    ConversationsAPICalls.sendMessage(mContext, apiService, sessionToken,
                            conversationCode, messageContent);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            ConversationsAPICalls.sendMessage(mContext, apiService, sessionToken,
                                    conversationCode, messageContent);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onSendMessageFailed("sendMessage Error");
                        }
                    } else {
                        GuestManager.onSendMessageFailed("sendMessage Error");
                    }
                }
                break;
            // Keyed by outletCode rather than conversationCode, with messageContent as the first
            // message.
            case "createConversation":
                try {
                    ConversationsAPICalls.createConversation(mContext, apiService, sessionToken,
                            outletCode, messageContent);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            ConversationsAPICalls.createConversation(mContext, apiService, sessionToken,
                                    outletCode, messageContent);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onCreateConversationFailed("createConversation Error");
                        }
                    } else {
                        GuestManager.onCreateConversationFailed("createConversation Error");
                    }
                }
                break;
            // Neither path sends a failure callback, so a failed retry is only visible in the
            // printed stack trace.
            case "markMessageAsRead":
                try {
                    ConversationsAPICalls.markMessageAsRead(mContext, apiService, sessionToken, messageCode);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            ConversationsAPICalls.markMessageAsRead(mContext, apiService, sessionToken, messageCode);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            // Failures on the expired-session path go to CartManager with the outletCode, so the
            // failure is tied to that outlet's basket.
            case "addItemsToBasket":
                try {
                    CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            CartAPICalls.runAddItemsToBasket(mContext, apiService, sessionToken, outletCode);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                        }
                    } else {
                        CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                    }
                }
                break;
            // Its expired-session failures reuse onPostBasketFailed, the same callback as
            // addItemsToBasket.
            case "placeGuestOrder":
                try {
                    CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, false);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            CartAPICalls.placeGuestOrder(mContext, apiService, sessionToken, outletCode, false);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                        }
                    } else {
                        CartManager.onPostBasketFailed(mContext, outletCode, "Unknown error");
                    }
                }
                break;
            // The failure text is looked up through TranslationUtils with the key
            // "valet_shared_label.error_occured", so the message shown follows the selected
            // language.
            case "placeGuestServiceRequest":
                try {
                    ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            ServiceRequestAPICalls.placeGuestServiceRequest(mContext, apiService, sessionToken, outletCode, comments);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            ServiceManager.onPostServiceRequestFailed(mContext, TranslationUtils.getTranslatedString("valet_shared_label.error_occured"));
                        }
                    } else {
                        ServiceManager.onPostServiceRequestFailed(mContext, TranslationUtils.getTranslatedString("valet_shared_label.error_occured"));
                    }
                }
                break;
            // Both failure paths report to onGuestOrderHistoryFailed with the same message text.
            case "getOrderHistory":
                try {
                    OrderHistoryAPICall.getOrderHistory(mContext, apiService, sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext, apiService, propertyCode,
                            LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            OrderHistoryAPICall.getOrderHistory(mContext, apiService, sessionToken);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onGuestOrderHistoryFailed("GetGuestProfile Error");
                        }
                    } else {
                        GuestManager.onGuestOrderHistoryFailed("GetGuestProfile Error");
                    }
                }
                break;
            case "getSectionEncryptedURL":
                try {
                    // This helper takes sectionCode before the session token, unlike the other
                    // helpers, which take the token third.
                    SectionEncryptedURL.getSectionEncryptedURL(mContext, apiService, sectionCode, sessionToken);
                } catch (SessionExpiredException e) {
                    e.printStackTrace();
                    sessionCreated = SessionInitialise.initializeSession(mContext,
                            apiService, propertyCode, LanguagesManager.getSelectedLanguageCode());
                    if (sessionCreated) {
                        try {
                            sessionToken = ContentManager.getContentSessionToken();
                            SectionEncryptedURL.getSectionEncryptedURL(mContext,
                                    apiService, sectionCode, sessionToken);
                        } catch (SessionExpiredException e1) {
                            e1.printStackTrace();
                            GuestManager.onSectionEncryptedURLFailed("Error");
                        }
                    } else {
                        GuestManager.onSectionEncryptedURLFailed("Error");
                    }
                }
                break;
            // Uses the guestId carried by the intent rather than the stored profile. There is no
            // expired-session retry in this branch.
            case "getGuestContent":
                if (guestId <= 0) return;
                boolean contentDownloaded = ContentVisibilityByRoom.downloadContentByRoom(mContext,
                        apiService,
                        propertyCode,
                        LanguagesManager.getSelectedLanguageCode(),
                        ContentManager.getContentVersionNumber(),
                        guestId);
                // onContentReady fires only when the download reports true; a false result sends
                // no callback at all.
                if (contentDownloaded)
                    GuestManager.onContentReady();
                break;
        }
    }

    /**
     * Builds the check-in request from the static lastName and bookingReference plus the given
     * token. It returns true only when the first response entry reports checkIn.succeeded and the
     * guest profile then loads; every other path ends in onCheckedInFailed. A
     * SessionExpiredException propagates up to runAPICall, which re-initialises the session and
     * retries.
     */
    private boolean runCheckInGuest(String sessionToken) throws SessionExpiredException {
        // Repeats the lazy client creation so this method does not depend on onHandleIntent having
        // done it.
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        CheckInGuestDetails checkInGuestDetails = new CheckInGuestDetails();
        checkInGuestDetails.lastName = lastName;
        checkInGuestDetails.bookingReference = bookingReference;
        checkInGuestDetails.sessionToken = sessionToken;
        DebugLog.d(TAG, "runCheckInGuest");
        // Default failure text, replaced only when a parsed error body supplies the server's
        // areaError.
        String errorStr = "Unknown error";
        try {
            // execute() is Retrofit's synchronous call, so it blocks this worker thread until the
            // response arrives. Network failures surface as the IOException caught below and
            // report "Unknown error". The first argument comes from GuestManager.getEnvPath().
            Response<CheckInResponse> response = apiService.checkInGuest(GuestManager.getEnvPath(), checkInGuestDetails).execute();
            DebugLog.d(TAG, "runCheckInGuest (" + response.code() + ")");
            // A true result sends the body down the success path. A false result means the error
            // body is parsed for a message instead.
            if (ResponseHandler.checkResponse(this, response)) {
                CheckInResponse checkInResponse = response.body();
                // Each level of the response is null-checked, and only the first entry of
                // responses is examined; an empty list counts as failure.
                if (checkInResponse != null && checkInResponse.responses != null &&
                        checkInResponse.responses.size() > 0 && checkInResponse.responses.get(0) != null
                        && checkInResponse.responses.get(0).checkIn != null && checkInResponse.responses.get(0).checkIn.succeeded) {
                    // After check-in succeeds, the profile is fetched with the token re-read from
                    // ContentManager. An expired session here is swallowed and counts as a failed
                    // profile load.
                    boolean isGuestProfileLoaded = false;
                    try {
                        sessionToken = ContentManager.getContentSessionToken();
                        isGuestProfileLoaded = GuestProfileAPICalls.runGetGuestProfile(mContext, apiService, sessionToken);
                    } catch (SessionExpiredException e) {
                        e.printStackTrace();
                    }
                    // When the profile fails to load, control falls through to onCheckedInFailed
                    // with "Unknown error", even though the server reported check-in as succeeded.
                    if (isGuestProfileLoaded) {
                        GuestManager.onCheckedInSuccess();
                        return true;
                    }
                }
            } else {
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        // The error body is parsed with Gson into the same response type as a
                        // success body. string() reads the body in a single pass.
                        CheckInResponse checkInResponse = new Gson().fromJson(errorBody.string(), CheckInResponse.class);
                        if (checkInResponse != null) {
                            DebugLog.e(TAG, "runCheckInGuest error" + checkInResponse.toString());
                        }
                        // The server's areaError is used only when the first entry explicitly
                        // reports succeeded as false; any other shape keeps "Unknown error".
                        if (checkInResponse != null && checkInResponse.responses != null &&
                                checkInResponse.responses.size() > 0 && checkInResponse.responses.get(0) != null
                                && checkInResponse.responses.get(0).checkIn != null && !checkInResponse.responses.get(0).checkIn.succeeded) {
                            errorStr = checkInResponse.responses.get(0).checkIn.areaError;
                            DebugLog.e(TAG, "runCheckInGuest error: " + errorStr);
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception also covers malformed JSON, which Gson reports as an
                    // unchecked exception. In that case the default error text stays.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached by every path that did not return true, including a successful HTTP response
        // whose body does not report success.
        DebugLog.d(TAG, "runCheckInGuest unknown error");
        GuestManager.onCheckedInFailed(errorStr);
        return false;
    }

    /**
     * Same structure as runCheckInGuest, but the request carries only the session token, and
     * success needs no profile reload. Expired sessions propagate to runAPICall for the retry.
     */
    private boolean runCheckoutGuest( String sessionToken) throws SessionExpiredException {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if (retrofit != null)
                apiService = retrofit.create(ApiInterface.class);
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        CheckoutGuestDetails checkoutGuestDetails = new CheckoutGuestDetails();
        // No guest fields are sent; the server identifies the guest from the session token alone.
        checkoutGuestDetails.sessionToken = sessionToken;
        DebugLog.d(TAG, "runCheckoutGuest");
        String errorStr = "Unknown error";
        try {
            Response<CheckoutResponse> response = apiService.checkoutGuest(GuestManager.getEnvPath(), checkoutGuestDetails).execute();
            DebugLog.d(TAG, "runCheckoutGuest (" + response.code() + ")");
            // A true result means the body is examined for checkOut.succeeded. A false result
            // means the error body is parsed for an areaError message.
            if (ResponseHandler.checkResponse(this, response)) {
                CheckoutResponse checkoutResponse = response.body();
                // Only the first entry of responses is checked, with each level null-guarded; an
                // empty list falls through to failure.
                if (checkoutResponse != null && checkoutResponse.responses != null &&
                        checkoutResponse.responses.size() > 0 && checkoutResponse.responses.get(0) != null
                        && checkoutResponse.responses.get(0).checkOut != null && checkoutResponse.responses.get(0).checkOut.succeeded) {
                    GuestManager.onCheckoutSuccess();
                    return true;
                }
            } else {
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        // Parsed with a fresh Gson instance into the success response type so the
                        // same checkOut fields can be read.
                        CheckoutResponse checkoutResponse = new Gson().fromJson(errorBody.string(), CheckoutResponse.class);
                        if (checkoutResponse != null) {
                            DebugLog.e(TAG, "runCheckoutGuest error" + checkoutResponse.toString());
                        }
                        // areaError replaces the default text only when the first entry explicitly
                        // reports checkOut.succeeded as false.
                        if (checkoutResponse != null && checkoutResponse.responses != null &&
                                checkoutResponse.responses.size() > 0 && checkoutResponse.responses.get(0) != null
                                && checkoutResponse.responses.get(0).checkOut != null && !checkoutResponse.responses.get(0).checkOut.succeeded) {
                            errorStr = checkoutResponse.responses.get(0).checkOut.areaError;
                            DebugLog.e(TAG, "runCheckoutGuest error: " + errorStr);
                        }
                    }
                } catch (Exception e) {
                    // Read errors and malformed JSON land here and keep "Unknown error" as the
                    // reported text.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached whenever success was not returned above. onCheckoutFailed receives either the
        // server's areaError or "Unknown error".
        DebugLog.d(TAG, "runCheckoutGuest unknown error");
        GuestManager.onCheckoutFailed(errorStr);
        return false;
    }
}
