/*
 * Acts as a static facade between the host app and background API services for a hotel guest app.
 * initialize checks its keys, persists them and sets up ContentManager, and must run before
 * anything else, because nearly every method uses the application context it stores. Action
 * methods pack an ACTION string and credentials into Intents for the guest, asset, general or
 * content services. Those services report back through the on* callbacks, which cast the
 * application context to ContentManagerListener or GuestAlarmListener and forward the event. For
 * the GV flag, AlarmManager schedules drive periodic content sync, weather, conversations and room
 * check-in polling, and the on* handlers start or stop them as guest state changes.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.database.DataCacheHelper;
import com.ixdarex.android.apps.mobilevalethelper.library.ContentManagerListener.ContentManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.library.GuestAlarmListener;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.receiver.ContentSyncAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestAlarmAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestClockAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestConversationsAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestWelcomeMessageReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.RoomCheckInAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.WeatherAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.service.AssetApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.ContentIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GeneralApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.util.Calendar;
import java.util.Date;

/**
 * All state is static, so there is one guest session and one set of alarms per process;
 * mAppContext, SaveStringPreferences and getStringPreferences come from the base class.
 */
public class GuestManager extends BaseManager {

    private static final String TAG = "GuestManager";
    /**
     * Cached copy of the environment name; after a process restart it is null and getEnv falls
     * back to the saved preference.
     */
    private static String mEnvName;
    private static String mAPIManagementKey;
    private static boolean mHttpLevelLoggingEnabled;
    /**
     * Reassigned on every callback from the application context rather than registered, so the
     * Application class itself must implement ContentManagerListener or the cast throws.
     */
    private static ContentManagerListener contentManagerListener;
    private static GuestAlarmListener guestAlarmListener;

    private static PendingIntent alarmGuestWelcomeMessageAlarmIntent;
    private static AlarmManager alarmGuestWelcomeMessageAlarmMgr;
    /**
     * Distinct request codes keep each alarm's PendingIntent separate, so cancelling one alarm
     * never cancels another.
     */
    private static final int contentSyncAlertId = 704;
    private static final int weatherAlertId = 703;
    private static final int guestConversationsAlertId = 702;
    private final static int guestClockAlertId = 705;
    private static AlarmManager contentSyncAlarmManager;
    private static AlarmManager weatherAlarmManager;
    private static AlarmManager guestConversationsAlarmManager;
    private static PendingIntent guestConversationsPendingIntent;
    /**
     * A non-null manager marks the minute clock as already started; createClock checks it to avoid
     * scheduling twice.
     */
    private static AlarmManager mGuestClockManager;
    private static AlarmManager mGuestAlarmManager;
    /**
     * Lazily filled from ContentManager by getUser; the name and room getters read this field
     * directly, so they return empty strings until getUser or setUser has filled it.
     */
    private static User mUser;

    private static final int guestAlarmAlertId = 706;
    private static AlarmManager mRoomCheckInAlarm;
    private static PendingIntent roomCheckInPendingIntent;
    /**
     * Tracks the one-shot guest alarm in memory only; both values reset to false/null when the
     * process dies.
     */
    private static boolean alarmSet;
    private static Date alarmTime;

    /**
     * Passed through to ContentManager; within this class only FnB_APP is tested, to set the FnB
     * flag.
     */
    public enum APP_TYPE {
        GUEST_MOBILE_APP,
        GUEST_ROOM_APP,
        KIOSK_APP,
        BRAND_APP,
        PROPERTY_APP,
        FnB_APP,
        Associate_APP,
        Custom1,
        Custom2,
        Custom3,
        Custom4,
        Custom5,
        Other
    }

    /**
     * The context is stored before validation, so even a failed call leaves mAppContext set; the
     * key and property code are checked first so neither is persisted when either is empty.
     */
    public static void initialize(Context context,
                                  String environment,
                                  String apiManagementKey,
                                  String propertyCode,
                                  String brandName,
                                  APP_TYPE appType,
                                  boolean isGV) throws Exception {
        mAppContext = context.getApplicationContext();

        if (TextUtils.isEmpty(apiManagementKey)) {
            throw  new Exception("Invalid apiManagementKey");
        }

        if (TextUtils.isEmpty(propertyCode)) {
            throw  new Exception("Invalid property code");
        }

        // Persisted so getAPIManagementKey still works when the static field is lost after a
        // process restart.
        setAPIManagementKey(apiManagementKey);

        setEnv(environment);

        // ContentManager is set up before the FnB and GV flags are written to it and before its
        // polling frequency is read for the sync alarm.
        ContentManager.initialize(mAppContext, propertyCode, brandName, appType, isGV);

        setFnb(appType == APP_TYPE.FnB_APP);

        setGV(isGV);

        setHttpLevelLogging(false);

        // Only GV installs get the background content sync alarm.
        if(isGV) initiateSync(ContentManager.getContentPollingFrequencyInMinutes());
    }

    public static void onLowMemory (){
        ContentManager.onLowMemory();
    }

    /**
     * Schedules the repeating content sync once per process; later calls see a non-null manager
     * and do nothing. The first firing is one full period away, e.g. frequency 15 gives 15 * 60 *
     * 1000 = 900,000 ms from now and then every 900,000 ms. RTC, unlike RTC_WAKEUP, does not wake
     * a sleeping device.
     */
    private static void initiateSync (int frequncy){

        if(mAppContext == null) return;

        if (contentSyncAlarmManager == null) {
            Intent intent = new Intent(mAppContext, ContentSyncAlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(mAppContext, contentSyncAlertId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            contentSyncAlarmManager = (AlarmManager)mAppContext.getSystemService(Context.ALARM_SERVICE);

            contentSyncAlarmManager.setInexactRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + frequncy * 60 * 1000,  frequncy * 60 * 1000, sender);
        }
    }

    /**
     * Starts a content session through the content service and, if a session token already exists,
     * a forecast request too.
     */
    public static void initializeContent() {
        Intent msgIntent = new Intent(mAppContext, ContentIntentService.class);
        msgIntent.putExtra("ACTION", "SessionInitialise");
        mAppContext.startService(msgIntent);

        getWeather();
    }


    public static void setHttpLevelLogging(boolean flag){
        mHttpLevelLoggingEnabled = flag;
    }

    /**
     * Lazily loads the stored user, so a user saved before a restart counts as signed in; null
     * means no guest.
     */
    public static User getUser(){

        if(mUser == null) mUser = ContentManager.getUser();

        return mUser;
    }

    private static void setAPIManagementKey(String key){
        mAPIManagementKey = key;

        SaveStringPreferences("APIManagementKey" , key);
    }

    /**
     * Returns the in-memory key, or the persisted one when the static field is empty.
     */
    public static String getAPIManagementKey(){

        if (mAPIManagementKey == null)
        {
            return getStringPreferences("APIManagementKey");
        }

        return  mAPIManagementKey;
    }

    private static void setEnv(String name){
        mEnvName = name;

        SaveStringPreferences("ENVIRONMENT_NAME" , name);
    }

    private static String getEnv(){

        if (mEnvName == null)
        {
            return getStringPreferences("ENVIRONMENT_NAME");
        }

        return  mEnvName;
    }

    /**
     * Lowercases the environment and removes "production" wherever it occurs, e.g. "Production"
     * becomes "" and "QA" becomes "qa"; requires an environment in memory or in preferences.
     */
    public static String getEnvPath(){
        return getEnv().toLowerCase().replace("production", "");
    }

    public static boolean isGV(){
        return ContentManager.isGV();
    }

    private static void setGV(boolean is){
        ContentManager.setGV(is);
    }

    static boolean isFnb(){
        return ContentManager.isFnB();
    }

    private static void setFnb(boolean is){
        ContentManager.setFnB(is);
    }

    public static void setUser(User user){
        mUser = user;
    }

    /**
     * Queries the local cache helper directly, unlike isSignedIn, which goes through the in-memory
     * and ContentManager user.
     */
    public static boolean isUserExists(){
        DataCacheHelper helper = new DataCacheHelper(mAppContext);

        return helper.isUserExists();
    }

    public static String getPropertyCode(){

        return ContentManager.getPropertyCode();
    }

    /**
     * GV with FnB gives "guest_table", GV without FnB gives "guest_room", and otherwise
     * ContentManager's app type string; any exception along the way yields "unknown".
     */
    public static String getProductName(){

        try {
            if(isGV()){
                if (isFnb()) return "guest_table";
                else return "guest_room";
            }
            else{
                return ContentManager.getAppType();

            }
        }
        catch (Exception ex){

        }

        return "unknown";
    }

    /**
     * Falls back to "unknown" when the call throws, for example before initialize has stored a
     * context.
     */
    public static String getPackageName(){

        try {

            return mAppContext.getPackageName();
        }
        catch (Exception ex){

        }

        return "unknown";
    }

    public static String getAppVersion(){

        try {

            // Flag 0 requests the basic package info; versionName is the user-facing version
            // string.
            return mAppContext.getPackageManager()
                            .getPackageInfo(mAppContext.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex){

        }

        return "unknown";
    }

    public static String getBuildNumber(){

        try {

            // versionCode is the integer build number, turned into text so it can share the
            // "unknown" fallback.
            return Integer.toString(mAppContext.getPackageManager()
                    .getPackageInfo(mAppContext.getPackageName(), 0).versionCode);
        }
        catch (PackageManager.NameNotFoundException ex){

        }

        return "unknown";
    }

    public static String getDeviceManufacturer(){

        try {

            return Build.MANUFACTURER;
        }
        catch (Exception ex){

        }

        return "unknown";
    }

    public static String getDeviceModel(){

        try {

            return Build.MODEL;
        }
        catch (Exception ex){

        }

        return "unknown";
    }

    public static String getOSVersion(){

        try {

            return Build.VERSION.RELEASE;
        }
        catch (Exception ex){

        }

        return "unknown";
    }

    /**
     * Clears both the in-memory user and the stored one, so getUser cannot reload it.
     */
    public static void clearGuestData(){
        mUser = null;
        ContentManager.deleteUser();
    }

    public static String getGuestTitle(){
        String title = "";

        if(mUser != null && mUser.title != null) title = mUser.title;

        return title;
    }

    public static String getGuestFirstName(){
        String name = "";

        if(mUser != null && mUser.firstName != null) name = mUser.firstName;

        return name;
    }

    public static String getGuestLastName(){
        String name = "";

        if(mUser != null && mUser.lastName != null) name = mUser.lastName;

        return name;
    }

    /**
     * Missing parts become empty strings and trim strips the spare edge space, e.g. first name ""
     * and last name "Smith" give "Smith".
     */
    public static String getGuestFullName(){

        return (getGuestFirstName() + " " + getGuestLastName()).trim();
    }

    public static String getGuestFullNameWithTitle(){
        // Only outer spaces are trimmed, so a title with no first name gives a doubled inner
        // space, e.g. "Mr  Smith".
        return (getGuestTitle() + " " + getGuestFirstName() + " " + getGuestLastName()).trim();
    }

    public static String getRoomNumber(){
        String number = "";

        if(mUser != null && mUser.roomNumber != null) number = mUser.roomNumber;

        return number;
    }

    /**
     * setUser(null) is repeated inside clearGuestData, which also deletes the stored user.
     */
    public static void signOut(){
        setUser(null);
        clearGuestData();
    }

    public static boolean isSignedIn(){
        return getUser() != null;
    }

    /**
     * Walks mobile settings, then "config", then "FnBSettings", then "PIN"; a missing level
     * returns null and skips ahead, while a missing PIN member makes get return null and the
     * resulting exception is caught.
     */
    public static String getPropertyPIN (){

        try {
            JsonObject mobileSettings = ContentManager.getMobileConfigurationSettings();
            if (mobileSettings != null) {
                JsonObject config;
                config = mobileSettings.getAsJsonObject("config");
                if (config != null) {
                    JsonObject fnbSettings;
                    fnbSettings = config.getAsJsonObject("FnBSettings");
                    if (fnbSettings != null) {
                        String pin = fnbSettings.get("PIN").getAsString();
                        if (!TextUtils.isEmpty(pin)) return pin;

                    }
                }

            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Any missing or empty PIN, or any exception on the way, ends at this fixed fallback.
        return "4747";//Default PIN
    }

    //Listener methods

    public static void onConnectionFailed(){
        // Each callback returns quietly when initialize never ran, so a service that outlives a
        // cleared context does not crash here.
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onConnectionFailed();
    }

    public static void onAppTokenMissing(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onAppTokenMissing();
    }

    public static void onSessionInitializationError(String error){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSessionInitializationError(error);
    }

    public static void onDownloadProgressUpdate(String message){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDownloadProgressUpdate(message);
    }


    public static void onContentReady(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentReady();
    }

    public static void onOutletContentReady(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onOutletContentReady();
    }

    public static void onContentFailed(String error){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentFailed(error);
    }

    /**
     * Weather failures are absorbed here and no listener method is called.
     */
    public static void onWeatherDataFailed()
    {
    }

    public static void onContentVersionValid() {
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onContentVersionValid();
    }

    public static void onHomePageContentReady(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onHomePageContentReady();
    }

    public static void onWeatherUpdated(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onWeatherForecastUpdates();
    }

    /**
     * Sign-in and check-in share one path, so both fire onGuestSignedInSuccess and switch GV
     * polling the same way.
     */
    public static void onGuestSignedInSuccess() {
        onGuestCheckedInSuccess();
    }

    public static void onGuestCheckedInSuccess() {
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestSignedInSuccess();

        // Once a guest is present, GV stops polling for room check-in and starts polling
        // conversations; onGuestCheckedOut does the reverse.
        if(isGV()) {
            removeRoomCheckInAlarm();
            scheduleGuestConversationsAlarm(ContentManager.getConversationsPollingFrequencyInMinutes());
        }
    }

    public static void onCheckedInSuccess() {
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckInSuccess();
    }

    public static void onCheckedInFailed(String errorCode){
        if(mAppContext == null) return;

        // An invalid reservation clears the stored guest before the listener runs, so the listener
        // already sees a signed-out state.
        if(errorCode != null && errorCode.equals("InvalidReservation")){
            clearGuestData();
        }

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckInFailed(errorCode);
    }


    /**
     * Uses the caller's context rather than the stored one, so it can run from a component that
     * has its own context.
     */
    public static void guestCheckout(Context context){
        Intent msgIntent = new Intent(context, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "runCheckoutRequest");
        context.startService(msgIntent);
    }

    public static void onCheckoutSuccess(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckoutSuccess();

        //Clear guest data after user is checkedout successfully
        clearGuestData();
    }

    public static void onCheckoutFailed(String errorCode){
        if(mAppContext == null) return;

        //IdentityTokenExpired - this means the token is incorrect, so need to clear the guest data
        if(errorCode != null && errorCode.equals("IdentityTokenExpired")){
            clearGuestData();
        }

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCheckoutFailed(errorCode);
    }

    public static void onGuestCheckedOut(){
        if(mAppContext == null) return;

        // Data is cleared before notifying here, unlike checkout success, so the listener sees no
        // guest.
        clearGuestData();

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestCheckedOut();

        if(isGV()) {
            // scheduleRoomCheckInAlarm does nothing if that alarm already exists, so repeated
            // checkouts do not stack alarms.
            scheduleRoomCheckInAlarm(ContentManager.getRoomCheckInPollingFrequencyInMinutes());
            removeGuestConversationsAlarm();
        }
    }

    public static void onGuestSignedInFailed(String errorCode){
        if(mAppContext == null) return;

        //InvalidLoginCredentials - this means Session token has no longer valid, so need to login again
        if(errorCode != null && errorCode.equals("InvalidLoginCredentials")){
            clearGuestData();
        }

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestSignedInFailed(errorCode);

        if(isGV()) removeGuestConversationsAlarm();
    }

    public static void onDevicePairingSuccess(String roomNumber){
        if(mAppContext == null) return;

        // For GV, pairing starts room check-in polling before the listener hears of success.
        if(isGV()) scheduleRoomCheckInAlarm(ContentManager.getRoomCheckInPollingFrequencyInMinutes());

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingSuccess(roomNumber);
    }

    public static void onDevicePairingFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingFailed(errorCode);
    }

    public static void onDevicePairingRevoked(String errorCode){
        if(mAppContext == null) return;

        // Revocation drops both the guest and the stored asset registration, so later GV requests
        // fail with "Guest not logged in" until the device is paired again.
        clearGuestData();

        ContentManager.deleteAssetRegistration();

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onDevicePairingRevoked(errorCode);
    }

    public static void onGuestConversationsSuccess(int newMessageAvailableCount){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestConversationsSuccess();

        // The new-message notice fires only for a positive count; zero or negative counts send the
        // plain success callback alone.
        if(newMessageAvailableCount > 0)
            contentManagerListener.notifyNewMessages(newMessageAvailableCount);

    }

    public static void onNewMessageNotification(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onNewMessageNotification();

    }

    public static void onGuestConversationsFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestConversationsFailed(errorCode);
    }

    public static void onWelcomeMessageAlarmTriggered(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onWelcomeMessageAlarmTriggered();
    }

    public static void onGuestOrderHistorySuccess (){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestOrderHistorySuccess();
    }

    public static void onGuestOrderHistoryFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onGuestOrderHistoryFailed(errorCode);
    }

    public static void onCreateConversationSuccess(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCreateConversationSuccess();
    }

    public static void onCreateConversationFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onCreateConversationFailed(errorCode);
    }

    public static void onSendMessageSuccess(){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageSuccess();
    }

    public static void onSendMessageFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageFailed(errorCode);
    }

    public static void onSectionEncryptedURLReceived(String encryptedUrl){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSectionEncryptedURLReceived(encryptedUrl);
    }

    public static void onSectionEncryptedURLFailed(String errorCode){
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSectionEncryptedURLFailed(errorCode);
    }


    //Action methods

    public static void runRoomCheckIn(RegisterAssetResponseDetailsAssetContent asset) {
        Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
        msgIntent.putExtra("ACTION", "initializeSessionByAssetKey" );
        msgIntent.putExtra("DEVICE_ID", asset.assetId);
        msgIntent.putExtra("ASSET_KEY", asset.assetKey);
        msgIntent.putExtra("ROOM", asset.roomNumber);
        mAppContext.startService(msgIntent);
    }

    /**
     * Returns whatever is cached, possibly null; on null it also asks for a fresh forecast, so a
     * later call may get data.
     */
    public static ForecastResponseDetailsForecastContent getForecast(){
        ForecastResponseDetailsForecastContent forecast = ContentManager.getForecast();

        if(forecast == null) getWeather();

        return forecast;
    }

    private static void getWeather() {

        // Without a content session token the request would have no session, so it is skipped
        // silently.
        if(ContentManager.getContentSessionToken() == null) return;

        Intent msgIntent = new Intent(mAppContext, GeneralApiIntentService.class);
        msgIntent.putExtra("ACTION", "getForecast");
        mAppContext.startService(msgIntent);
    }

    /**
     * Returns cached settings when present; otherwise starts a download and returns null, so
     * callers must handle null and ask again later.
     */
    public static OutletSettings getOutletSettings (String code){

        OutletSettings outletSettings = ContentManager.getOutletSettings(code);

        if(outletSettings != null)
            return outletSettings;
        else {
            //START DOWNLOAD FRESHLY
            Intent msgIntent = new Intent(mAppContext, ContentIntentService.class);

            // A null code triggers a full session initialise instead of a single outlet download.
            if (code == null) msgIntent.putExtra("ACTION", "SessionInitialise");
            else {
                msgIntent.putExtra("OUTLET_CODE", code);
                msgIntent.putExtra("ACTION", "getOutletContent");
            }

            mAppContext.startService(msgIntent);

            return null;
        }
    }

    /**
     * Non-GV sign-in identifies the guest by last name and room number.
     */
    public static void guestSignIn(String lastName, String room){
        Intent msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "guestLoginRequest");
        msgIntent.putExtra("LAST_NAME", lastName);
        msgIntent.putExtra("ROOM", room);
        mAppContext.startService(msgIntent);
    }

    public static void guestCheckIn(Context context, String lastName, String reservationId) {
        Intent msgIntent = new Intent(context, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "runCheckInRequest");
        msgIntent.putExtra("LAST_NAME", lastName);
        msgIntent.putExtra("RESERVATION_NUMBER", reservationId);
        context.startService(msgIntent);
    }

    public static void pairDeviceToRoom(String macAddress, String roomNumber, String propertyPin){
        Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
        msgIntent.putExtra("ACTION", "pairDeviceToRoom");
        msgIntent.putExtra("DEVICE_ID", macAddress);
        msgIntent.putExtra("ROOM", roomNumber);
        msgIntent.putExtra("PIN", propertyPin);
        mAppContext.startService(msgIntent);
    }

    public static void checkAssetData( RegisterAssetResponseDetailsAssetContent asset ) {
        Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
        msgIntent.putExtra("ACTION", "initializeSessionByAssetKey" );
        msgIntent.putExtra("DEVICE_ID", asset.assetId);
        msgIntent.putExtra("ASSET_KEY", asset.assetKey);
        msgIntent.putExtra("ROOM", asset.roomNumber);
        mAppContext.startService(msgIntent);
    }

    public static void checkGuestCheckInStatus (RegisterAssetResponseDetailsAssetContent asset){
        Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
        msgIntent.putExtra("ACTION", "runGetGuestProfile" );
        msgIntent.putExtra("DEVICE_ID", asset.assetId);
        msgIntent.putExtra("ASSET_KEY", asset.assetKey);
        msgIntent.putExtra("ROOM", asset.roomNumber);
        mAppContext.startService(msgIntent);
    }

    /**
     * Requires a signed-in user; getUser() is dereferenced without a check, so calling it with no
     * guest throws.
     */
    public static void checkGuestCheckInStatus (){

        Intent msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "runGetGuestProfile" );
        msgIntent.putExtra("LAST_NAME", getUser().lastName);
        msgIntent.putExtra("ROOM", getUser().roomNumber);
        mAppContext.startService(msgIntent);

    }

    /**
     * Package-private overloads: the asset form serves GV devices through the asset service, the
     * other serves signed-in guests through the guest service.
     */
    static void getGuestContent (RegisterAssetResponseDetailsAssetContent asset, int guestId){
        Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
        msgIntent.putExtra("ACTION", "getGuestContent" );
        msgIntent.putExtra("DEVICE_ID", asset.assetId);
        msgIntent.putExtra("ASSET_KEY", asset.assetKey);
        msgIntent.putExtra("ROOM", asset.roomNumber);
        msgIntent.putExtra("GUEST_ID", guestId);
        mAppContext.startService(msgIntent);
    }

    static void getGuestContent (int guestId){

        Intent msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "getGuestContent" );
        msgIntent.putExtra("LAST_NAME", getUser().lastName);
        msgIntent.putExtra("ROOM", getUser().roomNumber);
        msgIntent.putExtra("GUEST_ID", guestId);
        mAppContext.startService(msgIntent);

    }

    public static void checkGuestConversations (Context context){
        Intent msgIntent = new Intent(context, GuestApiIntentService.class);
        msgIntent.putExtra("ACTION", "getConversations" );
        msgIntent.putExtra("LAST_NAME", getUser().lastName);
        msgIntent.putExtra("ROOM", getUser().roomNumber);
        mAppContext.startService(msgIntent);
    }

    /**
     * Picks the identity route by the GV flag: non-GV needs a signed-in guest and uses the guest
     * service, while GV needs a stored asset registration and uses the asset service. Missing
     * identity is reported through onSendMessageFailed.
     */
    public static void getConversations(){

        if(!ContentManager.isGV()){
            //Check is signed in
            if(!isSignedIn()) {
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            Intent msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
            msgIntent.putExtra("ACTION", "getConversations" );
            msgIntent.putExtra("LAST_NAME", getUser().lastName);
            msgIntent.putExtra("ROOM", getUser().roomNumber);
            mAppContext.startService(msgIntent);
        }
        else {
            final RegisterAssetResponseDetailsAssetContent asset;
            asset = ContentManager.getAssetRegistration();//Device must be registered to get messages

            if(asset == null) {
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            Intent msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
            msgIntent.putExtra("ACTION", "getConversations" );
            msgIntent.putExtra("DEVICE_ID", asset.assetId);
            msgIntent.putExtra("ASSET_KEY", asset.assetKey);
            msgIntent.putExtra("ROOM", asset.roomNumber);
            mAppContext.startService(msgIntent);

        }
    }

    /**
     * Same two routes as getConversations; both branches only set identity extras, and the shared
     * action and message code are added once after the branch.
     */
    public static void markMessageAsRead(String messageCode){
        Intent msgIntent;

        if(!ContentManager.isGV()){
            //Check is signed in
            if(!isSignedIn()) {
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
            msgIntent.putExtra("LAST_NAME", getUser().lastName);
            msgIntent.putExtra("ROOM", getUser().roomNumber);
        }
        else {
            final RegisterAssetResponseDetailsAssetContent asset;
            asset = ContentManager.getAssetRegistration();//Device must be registered to get messages

            if(asset == null) {
                //Device not registered
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
            msgIntent.putExtra("DEVICE_ID", asset.assetId);
            msgIntent.putExtra("ASSET_KEY", asset.assetKey);
            msgIntent.putExtra("ROOM", asset.roomNumber);
        }

        msgIntent.putExtra("ACTION", "markMessageAsRead" );
        msgIntent.putExtra("MESSAGE_CODE", messageCode);
        mAppContext.startService(msgIntent);
    }

    /**
     * A null conversationCode starts a new conversation ("createConversation"); otherwise the
     * message goes to the existing one ("sendMessage"). The code extra is attached either way,
     * even when null.
     */
    public static void sendMessage(String outletCode, String conversationCode, String messageContent){
        Intent msgIntent;

        if(!ContentManager.isGV()){
            //Check is signed in
            if(!isSignedIn()) {
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
            msgIntent.putExtra("LAST_NAME", getUser().lastName);
            msgIntent.putExtra("ROOM", getUser().roomNumber);
        }
        else {
            final RegisterAssetResponseDetailsAssetContent asset;
            asset = ContentManager.getAssetRegistration();//Device must be registered to get messages

            if(asset == null) {
                //Device not registered
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSendMessageFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
            msgIntent.putExtra("DEVICE_ID", asset.assetId);
            msgIntent.putExtra("ASSET_KEY", asset.assetKey);
            msgIntent.putExtra("ROOM", asset.roomNumber);
        }

        if (conversationCode == null) {
            msgIntent.putExtra("ACTION", "createConversation" );
        }
        else{
            msgIntent.putExtra("ACTION", "sendMessage" );
        }

        msgIntent.putExtra("CONVERSATION_CODE", conversationCode);
        msgIntent.putExtra("OUTLET_CODE", outletCode);
        msgIntent.putExtra("MESSAGE_CONTENT", messageContent);
        mAppContext.startService(msgIntent);

    }

    public static void onMessageFailed(String errorMessage) {
        if(mAppContext == null) return;

        contentManagerListener = (ContentManagerListener) mAppContext;
        contentManagerListener.onSendMessageFailed(errorMessage);
    }

    /**
     * Returns 0 when no guest is signed in, whatever ContentManager has cached.
     */
    public static int getNumberOfUnreadMessages() {
        if(!isSignedIn()) return 0;

        return ContentManager.getNumberOfUnreadMessages();
    }

    /**
     * Uses the same routes as the messaging methods, but reports missing identity through
     * onGuestOrderHistoryFailed.
     */
    public static void getOrderHistory(){
        Intent msgIntent;

        if(!ContentManager.isGV()){
            //Check is signed in
            if(!isSignedIn()) {
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onGuestOrderHistoryFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
            msgIntent.putExtra("LAST_NAME", getUser().lastName);
            msgIntent.putExtra("ROOM", getUser().roomNumber);
        }
        else{
            final RegisterAssetResponseDetailsAssetContent asset;
            asset = ContentManager.getAssetRegistration();//Device must be registered to get messages

            if(asset == null) {
                if(mAppContext == null) return;

                //Device not registered
                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onGuestOrderHistoryFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
            msgIntent.putExtra("DEVICE_ID", asset.assetId);
            msgIntent.putExtra("ASSET_KEY", asset.assetKey);
            msgIntent.putExtra("ROOM", asset.roomNumber);
        }

        msgIntent.putExtra("ACTION", "getOrderHistory" );
        mAppContext.startService(msgIntent);
    }

    /**
     * Uses the same routes again, with failures sent to onSectionEncryptedURLFailed and the
     * section code added after the branch.
     */
    public static void getSectionEncryptedURL(String sectionCode) {
        Intent msgIntent;

        if(!ContentManager.isGV()){
            //Check is signed in
            if(!isSignedIn()) {
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSectionEncryptedURLFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, GuestApiIntentService.class);
            msgIntent.putExtra("LAST_NAME", getUser().lastName);
            msgIntent.putExtra("ROOM", getUser().roomNumber);
        }
        else{
            final RegisterAssetResponseDetailsAssetContent asset;
            asset = ContentManager.getAssetRegistration();//Device must be registered to get messages

            if(asset == null) {
                //Device not registered
                if(mAppContext == null) return;

                contentManagerListener = (ContentManagerListener) mAppContext;
                contentManagerListener.onSectionEncryptedURLFailed("Guest not logged in");
                return;
            }

            msgIntent = new Intent(mAppContext, AssetApiIntentService.class);
            msgIntent.putExtra("DEVICE_ID", asset.assetId);
            msgIntent.putExtra("ASSET_KEY", asset.assetKey);
            msgIntent.putExtra("ROOM", asset.roomNumber);
        }

        msgIntent.putExtra("SECTION_CODE", sectionCode);
        msgIntent.putExtra("ACTION", "getSectionEncryptedURL" );
        mAppContext.startService(msgIntent);
    }

    /*
     * Alarms
     */

    public static void scheduleGuestWelcomeMessageAlarm(int interval){

        // Cancels the previous schedule first so that repeated calls leave only one repeating
        // welcome alarm.
        if(alarmGuestWelcomeMessageAlarmMgr != null) {
            alarmGuestWelcomeMessageAlarmMgr.cancel(alarmGuestWelcomeMessageAlarmIntent);
        }

        alarmGuestWelcomeMessageAlarmMgr = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(mAppContext, GuestWelcomeMessageReceiver.class);

        // Request code 0 and no update flag mean an existing matching PendingIntent is reused as it is.
        alarmGuestWelcomeMessageAlarmIntent = PendingIntent.getBroadcast(mAppContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Rounds the current hour up to the end of its six-hour block: hours 0–5 give 5, 6–11 give
        // 11, 12–17 give 17, 18–23 give 23, e.g. 14:20 becomes 17:59:59 today.
        Calendar calendar =  Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int time = 0;

        if (hour < 6)
            time = 5;
        else if (hour < 12)
            time = 11;
        else if (hour < 18)
            time = 17;
        else
            time = 23;

        // Resets to now before overwriting the fields, so only hour, minute, second and
        // millisecond change and the date stays today.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, time);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        if(alarmGuestWelcomeMessageAlarmMgr != null) {
            // interval is in hours, e.g. 6 gives 6 * 60 * 60 * 1000 = 21,600,000 ms. RTC_WAKEUP
            // wakes the device, unlike the other alarms here.
            alarmGuestWelcomeMessageAlarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), interval * 60 * 60 * 1000,
                    alarmGuestWelcomeMessageAlarmIntent);
        }

    }

    /**
     * Re-registers on every call: the matching PendingIntent is built first so that cancel removes
     * the old schedule, then a new one starts firing now.
     */
    public static void registerWeatherAlarm() {

        if(mAppContext == null) return;

        if(isGV()) {

            Intent intent = new Intent(mAppContext, WeatherAlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(mAppContext, weatherAlertId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if(weatherAlarmManager != null) weatherAlarmManager.cancel(sender);

            weatherAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);

            int interval = ContentManager.getWeatherPollingFrequencyInMinutes();

            // e.g. a 30-minute frequency gives 1,800,000 ms; inexact repeating lets the system
            // batch firings.
            weatherAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval * 60 * 1000, sender);
        }
    }

    /**
     * Starts at most one conversations poll; it fires at once and then every interval minutes
     * until removeGuestConversationsAlarm clears it.
     */
    private static void scheduleGuestConversationsAlarm (int interval){
        if(mAppContext == null) return;

        if (guestConversationsAlarmManager == null)
        {
            final Intent intent = new Intent(mAppContext, GuestConversationsAlarmReceiver.class);
            guestConversationsPendingIntent = PendingIntent.getBroadcast(mAppContext, guestConversationsAlertId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            guestConversationsAlarmManager = (AlarmManager)mAppContext.getSystemService(Context.ALARM_SERVICE);

            guestConversationsAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    interval * 60 * 1000, guestConversationsPendingIntent);
        }
    }

    /**
     * Nulls both fields after cancelling so the next schedule call builds a new alarm instead of
     * seeing one that no longer exists.
     */
    private static void removeGuestConversationsAlarm (){
        if(guestConversationsAlarmManager != null) {
            guestConversationsAlarmManager.cancel(guestConversationsPendingIntent);

            guestConversationsAlarmManager = null;

            guestConversationsPendingIntent = null;
        }
    }

    /**
     * Starts at most one room check-in poll, kept until removeRoomCheckInAlarm clears the fields.
     */
    private static void scheduleRoomCheckInAlarm(int interval) {
        if(mAppContext == null) return;

        if (mRoomCheckInAlarm == null)
        {
            mRoomCheckInAlarm = (AlarmManager)mAppContext.getSystemService(Context.ALARM_SERVICE);

            if (mRoomCheckInAlarm == null) return;

            final Intent intent = new Intent(mAppContext, RoomCheckInAlarmReceiver.class);
            // Request code 0 matches the welcome alarm's, but the receiver class differs, so the
            // two PendingIntents stay separate.
            roomCheckInPendingIntent = PendingIntent.getBroadcast(mAppContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            mRoomCheckInAlarm.setRepeating(AlarmManager.RTC,  SystemClock.elapsedRealtime(),
                    interval * 60 * 1000, roomCheckInPendingIntent);
        }
    }

    private static void removeRoomCheckInAlarm(){
        if(mRoomCheckInAlarm != null) {
            mRoomCheckInAlarm.cancel(roomCheckInPendingIntent);

            mRoomCheckInAlarm = null;

            roomCheckInPendingIntent = null;
        }
    }

    /**
     * Starts a once-per-process repeating tick each minute for the guest clock receiver.
     */
    public static void createClock() {
        if (mGuestClockManager  == null) {
            mGuestClockManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(mAppContext, GuestClockAlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(mAppContext, guestClockAlertId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Date date = new Date();
            // Truncates now to the start of its minute, e.g. 12:34:56.789 becomes 12:34:00.000;
            // that time is already past, so the first tick comes at once and later ticks keep the
            // one-minute period from it.
            long diff = date.getTime() - (date.getTime() % (60 * 1000));

            long interval = 60 * 1000; // 1 minute

            mGuestClockManager.setRepeating(AlarmManager.RTC, diff, interval, sender);
        }
    }

    public static boolean isAlarmSet() {
        return alarmSet;
    }

    public static Date getAlarmTime() {
        return alarmTime;
    }

    /**
     * Sets or cancels one one-shot alarm; the request code and flags match in both branches, so
     * cancel removes the alarm that was set. Turning it on requires a non-null date.
     */
    public static void setGuestAlarm(boolean turnOnOff, Date date) {
        if (mGuestAlarmManager == null)
            mGuestAlarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);

        // Below Lollipop the call returns before any state changes, so isAlarmSet and getAlarmTime
        // keep their old values.
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.LOLLIPOP) return;

        final Intent intent = new Intent(mAppContext, GuestAlarmAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(mAppContext, guestAlarmAlertId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (turnOnOff) {
            alarmTime = date;

            if(mGuestAlarmManager != null) mGuestAlarmManager.set(AlarmManager.RTC, alarmTime.getTime(), sender);
        }
        else
        {
            alarmTime = null;

            if(mGuestAlarmManager != null) mGuestAlarmManager.cancel(sender);
        }

        // Recorded only after the alarm was set or cancelled, so the flag matches the last request
        // that got this far.
        alarmSet = turnOnOff;
    }

    public static void updateGuestClock() {

        if(mAppContext == null) return;

        // The Application class must implement GuestAlarmListener, or this cast throws.
        guestAlarmListener = (GuestAlarmListener) mAppContext;
        guestAlarmListener.onGuestClockUpdate();
    }

    public static void runGuestAlarm() {
        DebugLog.d(TAG, "runGuestAlarm " + new Date().toString());

        if(mAppContext == null) return;

        guestAlarmListener = (GuestAlarmListener) mAppContext;
        guestAlarmListener.onGuestAlarmTriggered();
    }

    public static boolean isDraftMode() {
        return ContentManager.isDraftMode();
    }

    public static void setDraftMode(boolean flag) {
        ContentManager.setDraftMode(flag);
    }

    public static String getBaseURL() {
        // The system property "hotel.api.url" overrides the built-in base URL when set.
        return System.getProperty("hotel.api.url", "https://apimanagement.example/");
    }

    public static boolean getHttpLevelLogging() {
        return false;
    }
}
