/*
 * Shared constants: the database file name, date and time format patterns, a quantity cap, and
 * integer codes for messages sent to activities under one local broadcast action. The codes are
 * grouped by feature in numeric bands: 180s for front desk, 190s for conversations, 210s for
 * orders and order history, 220s for sign-in, 230s for language, 240s for asset registration, 250s
 * for encrypted URLs, 260s and 270s for alarms, and 280s and 290s for VoIP and check-in or
 * checkout. Every code value in the class is currently distinct, which matters wherever a receiver
 * tells events apart by value.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class BaseConstants {
    public static final String DATABASE_NAME = "NATIVE_MOBILE_VALET_DB.db";
    /**
     * Date-only pattern: a four-digit year, then a zero-padded month and day.
     */
    public static final String TODAY_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * hh is the 12-hour clock (01 to 12) and aa is the AM/PM marker with no space before it, so
     * half past nine in the evening renders as 09:30PM.
     */
    public static final String TODAY_TIME_FORMAT = "hh:mmaa";

    /**
     * The 'Z' is quoted literal text, not a zone field, so the formatter's time zone must be set
     * to UTC for that suffix to be true.
     */
    public static final String DATE_FORMAT_FOR_BASKET_SUBMISSION = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Upper bound of 10 on a quantity.
     */
    public static final int MAX_QUANTITY_LIMIT = 10;

    /**
     * This pattern and the next carry no zone, so text is read and written in the formatter's own
     * time zone; the second adds milliseconds.
     */
    public static final String DATE_FORMAT_DATE_TIME_SEC_TO_SEC = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT_DATE_TIME_SEC_TO_MILLI_SEC ="yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * These three general codes (99, 100, 102) sit below all the feature bands.
     */
    public static final int BROADCAST_TO_ACTIVITY_FORECAST_UPDATED = 102;
    public static final int BROADCAST_TO_ACTIVITY_INTERFACE_TOKEN_MISSING = 99;
    public static final int BROADCAST_TO_ACTIVITY_NO_INTERNET_CONNECTION = 100;

    //ASSET REGISTRATION
    public static final int BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_SUCCESS = 240;
    public static final int BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_FAILED = 241;
    public static final int BROADCAST_TO_ACTIVITY_ASSET_REGISTRATION_REVOKED = 242;

    /**
     * Front-desk check-in and checkout (180, 181) are separate from the check-in and checkout
     * success and failure codes 295 to 298 further down.
     */
    public static final int BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_IN = 180;
    public static final int BROADCAST_TO_ACTIVITY_FRONT_DESK_CHECKED_OUT = 181;

    //GUEST CONVERSATIONS
    public static final int BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_SUCCESS = 190;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_CONVERSATIONS_ERROR = 191;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_SUCCESS = 192;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_CREATE_CONVERSATION_ERROR = 193;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_SUCCESS = 194;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_SEND_CONVERSATION_ERROR = 195;

    //NEW MESSAGES
    public static final int BROADCAST_TO_ACTIVITY_NOTIFY_UNREAD_MESSAGES = 196;

    //PLACES ORDER
    public static final int BROADCAST_TO_ACTIVITY_ADD_TO_BASKET_SUCCESS = 211;
    /**
     * Values are not in declaration order here: post-basket failure is 210, one below
     * add-to-basket success at 211.
     */
    public static final int BROADCAST_TO_ACTIVITY_POST_BASKET_FAILED = 210;
    public static final int BROADCAST_TO_ACTIVITY_POST_BASKET_SUCCESS = 212;
    public static final int BROADCAST_TO_ACTIVITY_NON_VERIFIED_ORDER = 213;
    public static final int BROADCAST_TO_ACTIVITY_POST_NON_VERIFIED_SERVICE_REQUEST_SUCCESS = 214;
    public static final int BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_SUCCESS = 215;
    public static final int BROADCAST_TO_ACTIVITY_POST_SERVICE_REQUEST_FAILED = 216;

    //GUEST ORDER HISTORY
    public static final int BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_SUCCESS = 217;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_ORDER_HISTORY_FAILED = 218;

    //GUEST SIGNIN
    public static final int BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_SUCCESS = 220;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_SIGN_IN_FAILED = 221;

    //LANGUAGE
    public static final int BROADCAST_TO_ACTIVITY_LANGUAGE_UPDATED = 230;
    public static final int BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_UPDATED = 231;
    public static final int BROADCAST_TO_ACTIVITY_LANGUAGE_SETTINGS_FAILED = 232;

    //GUEST ENCRYPTED URL
    public static final int BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_SUCCESS = 250;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_ENCRYPTED_URL_FAILED = 251;

    //ALARMS
    public static final int BROADCAST_TO_ACTIVITY_GUEST_CLOCK_UPDATE = 260;
    public static final int BROADCAST_TO_ACTIVITY_GUEST_ALARM_TRIGGERED = 261;

    public static final int BROADCAST_TO_ACTIVITY_GUEST_WELCOME_MESSAGE_ALARM = 270;
    public static final int BROADCAST_TO_ACTIVITY_HOMEPAGE_BACKGROUND_IMAGE_UPDATE = 271;

    /**
     * These four codes continue directly after the VoIP call codes 290 to 294.
     */
    public static final int BROADCAST_TO_ACTIVITY_CHECK_IN_SUCCESS = 295;
    public static final int BROADCAST_TO_ACTIVITY_CHECK_IN_FAILED = 296;
    public static final int BROADCAST_TO_ACTIVITY_CHECKOUT_SUCCESS = 297;
    public static final int BROADCAST_TO_ACTIVITY_CHECKOUT_FAILED = 298;

    //VOIP
    public static final int BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_STARTED = 280;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_COMPLETED = 281;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_INITIALIZATION_FAILED = 282;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_STARTED = 283;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_COMPLETED = 284;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_REGISTRATION_FAILED = 285;

    public static final int BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_CONNECTED = 290;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_DISCONNECTED = 291;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_ERROR = 292;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_ON_CALL_HELD = 293;
    public static final int BROADCAST_TO_ACTIVITY_VOIP_ON_STATUS_CHANGES = 294;

    /**
     * Senders and receivers must use this exact action text; it is fixed here rather than built
     * from the package name.
     */
    public static final String LOCAL_IN_APP_BROADCAST_TO_ACTIVITY = "com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity";
}
