/*
 * Downloads a property's guest content in the background and keeps the stored copy in step with
 * the server's content version. onHandleIntent reads an ACTION extra and picks a branch: a full
 * refresh (session, version check, settings, then every content type), a single outlet's content,
 * or a language switch. Each branch makes sure there is a session token and fetches the version;
 * retrieval methods such as getStaticContent and getOutlets then store results through
 * ContentManager, tagged with liveVersion. Progress, success and failure go to GuestManager or
 * LanguagesManager callbacks. The static flags and static action, outletCode, apiService and
 * propertyCode are shared across instances and rewritten for each intent.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.R;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ContentVersionResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponseDetailsProfileContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletDeliveryLocationsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletDeliveryLocationsResponseDetailsLocationsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletSettingsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.StaticContentResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Language;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SettingsAPICalls;
import com.ixdarex.android.apps.mobilevalethelper.utils.DatabaseBackupUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * Process Content updates and handle content versioning
 */
public class ContentIntentService extends BaseIntentService  {

    /**
     * ACTION extra of the intent being handled. downloadContentForLanguage reads it to decide
     * whether to finish with the full outlet list or with a single outlet.
     */
    static private String action;
    /**
     * OUTLET_CODE extra of the current intent. It may be null; the getOutletContent branch then
     * does nothing beyond clearing its flag.
     */
    static private String outletCode;
    /**
     * Created lazily from ApiClient.getClient() and reused by every request method. Each of them
     * retries creation because getClient may have returned null earlier.
     */
    static private ApiInterface apiService;
    static private String propertyCode;

    /**
     * Set while a getOutlets, SessionInitialise or getOutletContent intent is working, so another
     * intent for those actions arriving meanwhile is skipped. Each return inside those branches
     * clears it first.
     */
    static private boolean downloadDataInProgress = false;
    /**
     * Same guard for doUpdateLanguage, kept apart so a language switch is not blocked by a content
     * download.
     */
    static private boolean updateLanguageInProgress = false;

    /**
     * Version last saved locally, read in getContentVersion. A value of 0 is treated as "nothing
     * stored" and always forces a download.
     */
    private int storedVersion = 0;
    /**
     * Server version parsed in getContentVersion. Every stored item is tagged with it, and it
     * becomes the stored version after a successful full download. It is left unchanged when the
     * server reports a draft.
     */
    private int liveVersion = 0;
    /**
     * True when the server's live version is the string "draft". A draft forces a full download on
     * every full refresh.
     */
    private boolean draftVersion = false;

    public ContentIntentService() {
        super("ContentIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 on, the service runs in the foreground with a notification on a silent
        // low-importance channel (no sound, lights or vibration). A failure to create the channel
        // is only logged, and the notification is still built and shown with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "iRiS Content update", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            } catch(Exception ex) {
                ex.printStackTrace();
            }

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Content update Service")
                    .setSmallIcon(R.drawable.ic_stat_autorenew)
                    .setBadgeIconType(R.drawable.ic_stat_autorenew)
                    .setOnlyAlertOnce(true)
                    .setContentText("Content update in progress...")
                    .build();

            startForeground(1, notification);
        }
    }

    /**
     * Runs on the IntentService worker thread, so the Retrofit calls below use blocking execute().
     * It validates preconditions (intent present, online, property code, app token, API client)
     * and reports the first one that fails. It then maps ACTION to a branch number:
     * SessionInitialise and getOutlets to 0 or 1, getOutletContent to 2, doUpdateLanguage to 3.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.d(TAG, "onHandleIntent");

        // mContext comes from the base class; the application context is used when it has not been
        // set.
        if(mContext == null) {
            mContext = getApplicationContext();
        }

        // A null intent and a device with no network both produce the same connection-failed
        // callback, and no request is made.
        if (intent == null || !isOnline()) {
            GuestManager.onConnectionFailed();
            return;
        }

        action = intent.getStringExtra("ACTION");
        propertyCode = ContentManager.getPropertyCode();

        if(propertyCode != null) {
            // An intent without LANGUAGE_CODE uses the currently selected language for session
            // initialisation.
            String languageCode = intent.getStringExtra("LANGUAGE_CODE");
            if (languageCode == null) {
                languageCode = LanguagesManager.getSelectedLanguageCode();
            }
            outletCode = intent.getStringExtra("OUTLET_CODE");

            // Without an app token, no request is attempted at all.
            if(TextUtils.isEmpty(ContentManager.getAppToken())) {
                GuestManager.onAppTokenMissing();
                return;
            }

            if (apiService == null) {
                Retrofit retrofit = ApiClient.getClient();
                if(retrofit != null) {
                    apiService = retrofit.create(ApiInterface.class);
                }
            }

            // Reached when ApiClient.getClient() returned null both now and on any earlier
            // attempt.
            if (apiService == null) {
                GuestManager.onConnectionFailed();
                return;
            }

            DebugLog.d(TAG, "ContentIntentService runAPICall for property " + propertyCode + ", action = " + action);
            int action_flag = -1;
            // A null action is switched on as "" so the switch cannot throw. An unknown action
            // keeps flag -1 and falls to the default branch, which only logs.
            switch (action == null ? "" : action) {
                case "getOutlets":
                    action_flag = 1;
                    break;
                case "getOutletContent":
                    action_flag = 2;
                    break;
                case "SessionInitialise":
                    action_flag = 0;
                    break;
                case "doUpdateLanguage":
                    action_flag = 3;
                    break;
            }

            switch (action_flag) {
                // Cases 0 and 1 share the full-refresh path, because downloadContentForLanguage
                // later treats both actions as "download every outlet".
                case 0:
                case 1:
                    if (!downloadDataInProgress) {
                        downloadDataInProgress = true;
                        // A new session is started only when no token exists. If that fails,
                        // nothing else is tried and the UI gets a connection-failed callback.
                        if (ContentManager.getContentSessionToken() == null) {
                            if(!SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                                downloadDataInProgress = false;
                                GuestManager.onConnectionFailed();
                                return;
                            }
                        }
                        DebugLog.d(TAG, "action: " + action + ": " + ContentManager.getContentSessionToken());

                        // A SessionExpiredException from getContentVersion leads to one new
                        // session and one retry. A second expiry, or a failed re-initialisation,
                        // leaves getVersionSuccess false.
                        boolean getVersionSuccess = false;
                        try {
                            getVersionSuccess = getContentVersion();
                        } catch (SessionExpiredException e) {
                            e.printStackTrace();
                            if(SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                                try {
                                    getVersionSuccess = getContentVersion();
                                } catch (SessionExpiredException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        if (!getVersionSuccess) {
                            GuestManager.onContentFailed("Failed to getVersion");
                            downloadDataInProgress = false;
                            return;
                        }
                        // Local content is reused only when the server is not in draft, something
                        // is stored, and the numbers match. For example, stored 12 with live 12
                        // gives onContentVersionValid; stored 0 or live 13 takes the download
                        // path.
                        if (!draftVersion && storedVersion != 0 && storedVersion == liveVersion) {
                            GuestManager.onContentVersionValid();
                        } else {
                            DebugLog.d(TAG, "storedVersion != latestVersion");
                            // Settings are fetched with the new liveVersion before any content. A
                            // failure here ends the refresh before the caches are cleared.
                            if(!SettingsAPICalls.getSettings(mContext, apiService, propertyCode, languageCode, liveVersion)) {
                                GuestManager.onContentFailed("Failed to download Settings");
                                downloadDataInProgress = false;
                                return;
                            }

                            // The selected language overrides the default. If neither exists, the
                            // branch ends at the flag reset below with no callback to
                            // GuestManager.
                            Language language = LanguagesManager.getDefaultLanguage();
                            Language selectedLanguage = LanguagesManager.getSelectedLanguage();
                            if(selectedLanguage != null) {
                                language = selectedLanguage;
                            }
                            if(language != null) {
                                // Starts a new session in the chosen language so the following
                                // content requests return that language's content.
                                if(!SessionInitialise.initializeSession(mContext, apiService, propertyCode, language.code)) {
                                    GuestManager.onContentFailed("Failed to initializeSession");
                                    downloadDataInProgress = false;
                                    return;
                                }

                                // In-memory caches are emptied only after the session succeeds,
                                // just before the refill. If the download below fails, they stay
                                // empty.
                                TranslationUtils.mStaticContentData.clear();
                                ContentManager.mStandardSectionsMap.clear();
                                ContentManager.mGuestSectionsMap.clear();
                                ContentManager.mOutletsMap.clear();
                                ContentManager.mSectionsByCodeMap.clear();
                                ContentManager.mCategoryItemsByCodeMap.clear();
                                ContentManager.mHomePageContentData.clear();
                                ContentManager.mHomePageContentByGuestData.clear();
                                ContentManager.mCategoryItemsMap.clear();
                                ContentManager.mOutletDeliveryLocationAreasMap.clear();

                                // Fetches static, homepage, section, room-based and outlet content
                                // in order and stops at the first failure. The version number is
                                // not advanced in that case.
                                if(!downloadContentForLanguage(language.code)) {
                                    GuestManager.onContentFailed("Failed to download content for default language");
                                    downloadDataInProgress = false;
                                    return;
                                }

                                // The new version is recorded only after all content is stored.
                                // Data tagged with other versions is then deleted, so a failed
                                // download never removes the previous set.
                                ContentManager.setContentVersionNumber(liveVersion);
                                ContentManager.deleteContentForOldVersion(liveVersion);

                                // The database is copied to external storage after each completed
                                // download, and only then is the UI told that content is ready.
                                DatabaseBackupUtils.backupDatabaseToSD(mContext, propertyCode);
                                GuestManager.onContentReady();
                                downloadDataInProgress = false;
                                return;
                            }
                        }
                        downloadDataInProgress = false;
                    }
                    break;
                case 2:
                    // Outlet content shares the downloadDataInProgress guard with the full
                    // refresh, so it is skipped while a full refresh is running.
                    if (!downloadDataInProgress) {
                        downloadDataInProgress = true;
                        if (outletCode != null) {
                            // Unlike the full refresh, a failed session start here returns with no
                            // GuestManager callback.
                            if (ContentManager.getContentSessionToken() == null) {
                                if(!SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                                    downloadDataInProgress = false;
                                    return;
                                }
                            }
                            DebugLog.d(TAG, "action: " + action + ": " + ContentManager.getContentSessionToken());
                            boolean getVersionSuccess = false;
                            try {
                                getVersionSuccess = getContentVersion();
                            } catch (SessionExpiredException e) {
                                e.printStackTrace();
                                if(SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                                    try {
                                        getVersionSuccess = getContentVersion();
                                    } catch (SessionExpiredException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            // Uses the selected language rather than the intent's LANGUAGE_CODE.
                            // The boolean result is discarded; success is reported through
                            // onOutletContentReady inside getOutletContent.
                            if (getVersionSuccess) {
                                getOutletContent(LanguagesManager.getSelectedLanguageCode(), outletCode);
                            }
                        }
                        downloadDataInProgress = false;
                    }
                    break;
                case 3:
                    if (!updateLanguageInProgress) {
                        updateLanguageInProgress = true;
                        // Dropping the token forces initializeSession to open a session in the
                        // requested language, rather than reusing one tied to the previous
                        // language.
                        ContentManager.resetContentSessionToken();
                        if(SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                            DebugLog.d(TAG, "action: " + action + ": " + ContentManager.getContentSessionToken());
                            boolean getVersionSuccess = false;
                            try {
                                getVersionSuccess = getContentVersion();
                            } catch (SessionExpiredException e) {
                                e.printStackTrace();
                                if(SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                                    try {
                                        getVersionSuccess = getContentVersion();
                                    } catch (SessionExpiredException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            // The selected language is changed only after its content has
                            // downloaded. A failed version check or download reports failure and
                            // keeps the old selection. If the first session start fails, no
                            // language callback fires at all.
                            if (getVersionSuccess) {
                                if(downloadContentForLanguage(languageCode)) {
                                    LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage(languageCode));
                                    LanguagesManager.onUpdateLanguageSettingsSucceeded();
                                } else {
                                    LanguagesManager.onUpdateLanguageSettingsFailed();
                                }
                            } else {
                                LanguagesManager.onUpdateLanguageSettingsFailed();
                            }
                        }
                        updateLanguageInProgress = false;
                    }
                    break;
                default:
                    DebugLog.e(TAG, "Missing action parameter");
                    break;
            }
        } else {
            // A missing property code is only logged with a stack trace by throwing and catching
            // an exception. No callback reaches GuestManager, and the flags are untouched.
            try {
                throw new Exception("Property code missing");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs the content downloads for one language in a fixed order: static messages, homepage,
     * sections, room-specific content for a known guest, then outlets. It returns false at the
     * first step that fails. Each step stores its result tagged with liveVersion, so
     * getContentVersion must have run first.
     */
    private boolean downloadContentForLanguage(String languageCode) {
        GuestManager.onDownloadProgressUpdate("Downloading Language Content in " + languageCode);

        // Checked after the first progress update, so an empty language code still posts one
        // progress message before returning false.
        if(TextUtils.isEmpty(languageCode)) {
            return false;
        }

        // Only opens a session if none exists. It does not make an existing session switch
        // language; callers that change language reset or re-initialise the session first.
        if (ContentManager.getContentSessionToken() == null) {
            if(!SessionInitialise.initializeSession(mContext, apiService, propertyCode, languageCode)) {
                return false;
            }
        }

        GuestManager.onDownloadProgressUpdate("Downloading Static content in " + languageCode);

        if(!getStaticContent(languageCode)) {
            return false;
        }

        GuestManager.onDownloadProgressUpdate("Downloading Homepage content in " + languageCode);
        if(!getHomePageItems(languageCode)) {
            return false;
        }

        GuestManager.onDownloadProgressUpdate("Downloading Standard Sections content in " + languageCode);
        if(!getSectionsCategoriesItems(languageCode)) {
            return false;
        }

        // Room-based content is fetched only for a profile with a positive guestId. With no
        // profile or guestId 0, this step is skipped and the download continues.
        GuestProfileResponseDetailsProfileContent guestProfile = ContentManager.getGuestProfile();
        if(guestProfile != null && guestProfile.guestId > 0) {
            if(!ContentVisibilityByRoom.downloadContentByRoom(mContext, apiService, propertyCode, languageCode, liveVersion, guestProfile.guestId)) {
                return false;
            }
        }

        // action is non-null here because only branches reached by a matching action call this
        // method. Full refresh and language switch end by downloading all outlets;
        // getOutletContent downloads just outletCode. Any other combination, such as
        // getOutletContent with a null outletCode, returns false.
        if(action.equals("SessionInitialise") || action.equals("doUpdateLanguage") || action.equals("getOutlets")) {
            return getOutlets(languageCode);
        } else if (outletCode != null && action.equals("getOutletContent")) {
            return getOutletContent(languageCode, outletCode);
        }
        return false;
    }

    /**
     * Fetches the server content version and fills storedVersion, liveVersion and draftVersion for
     * the caller's comparison. It returns true only for a response with non-null content. A
     * SessionExpiredException is passed to the caller, which re-initialises the session and
     * retries.
     */
    private boolean getContentVersion() throws SessionExpiredException {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        try {
            // Blocking call on the worker thread, authenticated with the current content session
            // token. An IOException falls through to the failure report below.
            Response<ContentVersionResponse> response = apiService.getContentVersion(GuestManager.getEnvPath(), ContentManager.getContentSessionToken()).execute();
            DebugLog.d(TAG, "getContentVersion (" + response.code() + ") " + ContentManager.getContentSessionToken());

            // checkResponse decides whether the response is usable. Responses it rejects, bodies
            // without content, and I/O errors all end in the same "Error" callback.
            if(ResponseHandler.checkResponse(this, response)) {
                ContentVersionResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getContentVersion != null && apiResponse.responses.get(0).getContentVersion.content != null) {

                    // The stored version is read fresh on every call, so it reflects whatever the
                    // previous successful download saved.
                    storedVersion = ContentManager.getContentVersionNumber();
                    try {
                        // liveVersion is compared with "draft" before parsing because a draft has
                        // no number. In that case liveVersion keeps its earlier value (0 on a
                        // fresh instance), and GXPCurrentVersion is not updated.
                        draftVersion = apiResponse.responses.get(0).getContentVersion.content.liveVersion.equals("draft");
                        if (!draftVersion) {
                            liveVersion = Integer.parseInt(apiResponse.responses.get(0).getContentVersion.content.liveVersion);
                            ContentManager.setGXPCurrentVersion(liveVersion);
                        }
                        ContentManager.setDraftVersion(draftVersion);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    DebugLog.d(TAG, "draftVersion = " + draftVersion);
                    DebugLog.d(TAG, "liveVersion = " + liveVersion);
                    DebugLog.d(TAG, "storedVersion = " + storedVersion);
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "getContentVersion response.errorBody(): Error");
        GuestManager.onContentFailed("Error");
        return false;
    }

    /**
     * Downloads the static message dictionary and stores it for languageCode and liveVersion. It
     * returns true only when the call succeeded and the dictionary is present.
     */
    private boolean getStaticContent(String languageCode) {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }

        if(apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        DebugLog.d(TAG, "getStaticContent");
        try {
            String sessionToken = ContentManager.getContentSessionToken();
            Response<StaticContentResponse> response = apiService.getStaticContentMessages(GuestManager.getEnvPath(), sessionToken).execute();

            // When checkResponse rejects the response, this method returns false without its own
            // onContentFailed. Only a malformed accepted body, or an exception (whose message is
            // passed on), reports a failure here.
            if (ResponseHandler.checkResponse(this, response)) {
                StaticContentResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getStaticContent != null) {
                    if(apiResponse.responses.get(0).getStaticContent.succeeded) {

                        if (apiResponse.responses.get(0).getStaticContent.content != null
                                && apiResponse.responses.get(0).getStaticContent.content.messagesDictionary != null) {
                            ContentManager.setStaticContent(languageCode, liveVersion, apiResponse.responses.get(0).getStaticContent.content.messagesDictionary);
                            return true;
                        }
                    }
                }
                DebugLog.e(TAG, "runGetStaticContent Error");
                GuestManager.onContentFailed("Error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuestManager.onContentFailed(e.getMessage());
        }
        return false;
    }

    /**
     * Downloads homepage content for languageCode, stores it under liveVersion and fires
     * onHomePageContentReady. Every failure path ends in onContentFailed("Error"), including
     * rejected responses and exceptions.
     */
    private boolean getHomePageItems(String languageCode) {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        DebugLog.d(TAG, "getHomePageItems");
        try {
            Response<HomePageResponse> response = apiService.getHomepage(GuestManager.getEnvPath(), ContentManager.getContentSessionToken()).execute();

            if(ResponseHandler.checkResponse(this, response)) {
                HomePageResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0
                        && apiResponse.responses.get(0) != null && apiResponse.responses.get(0).getHomepage != null
                        && apiResponse.responses.get(0).getHomepage.succeeded) {

                    if (apiResponse.responses.get(0).getHomepage.content != null) {

                        DebugLog.d("getHomePageItems", apiResponse.responses.get(0).getHomepage.content.toString());

                        ContentManager.setHomePageContent(languageCode, liveVersion, apiResponse.responses.get(0).getHomepage.content);
                        GuestManager.onHomePageContentReady();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "getHomePageItems Error");
        GuestManager.onContentFailed("Error");
        return false;
    }

    /**
     * Downloads the property-wide sections, categories and items. A response with an empty
     * sections list counts as a failure, so a property with no sections cannot complete a
     * download.
     */
    private boolean getSectionsCategoriesItems(String languageCode) {

        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        DebugLog.d(TAG, "getSectionsCategoriesItems");
        try {
            Response<SectionsResponse> response = apiService.getSectionsCategoriesItems(GuestManager.getEnvPath(), ContentManager.getContentSessionToken()).execute();
            if(ResponseHandler.checkResponse(this, response)) {
                SectionsResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getSectionsCategoriesItems != null && apiResponse.responses.get(0).getSectionsCategoriesItems.content != null
                        && apiResponse.responses.get(0).getSectionsCategoriesItems.content.sections != null && apiResponse.responses.get(0).getSectionsCategoriesItems.content.sections.size() > 0) {
                    // Stored under outlet code "0", which marks property-wide sections.
                    // getOutletContent stores outlet sections under the outlet's own code through
                    // the same method.
                    ContentManager.setSectionsCategoryItems(languageCode, liveVersion, "0", apiResponse.responses.get(0).getSectionsCategoriesItems.content, 0);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "getSectionsCategoriesItems response.errorBody(): Error");
        GuestManager.onContentFailed("Error");
        return false;
    }

    /**
     * Downloads the outlet list. For each outlet it resolves settings and delivery areas, then
     * downloads that outlet's content, and finally stores the list. The result is false on a bad
     * response, or when any outlet's content failed.
     */
    private boolean getOutlets(String languageCode) {
        DebugLog.d(TAG, "getOutlets");
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        DebugLog.d(TAG, "getOutlets");
        GuestManager.onDownloadProgressUpdate("Downloading Outlet content in " + languageCode);
        try {
            // Any exception from this request or the loop, including one from a nested settings or
            // delivery-area lookup, is caught below and reported as "Error" without storing the
            // list.
            Response<OutletsResponse> response = apiService.getOutlets(GuestManager.getEnvPath(), ContentManager.getContentSessionToken()).execute();
            if(ResponseHandler.checkResponse(this, response)) {
                OutletsResponse apiResponse = response.body();
                DebugLog.d(TAG, "getOutlets onResponse");
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getOutlets != null && apiResponse.responses.get(0).getOutlets.succeeded) {
                    if (apiResponse.responses.get(0).getOutlets.content != null && apiResponse.responses.get(0).getOutlets.content.outlets != null) {
                        if (apiResponse.responses.get(0).getOutlets.content.outlets.size() >= 0) {
                            boolean success = true;
                            for (Outlet outlet : apiResponse.responses.get(0).getOutlets.content.outlets) {
                                DebugLog.d(TAG, "getOutlets onResponse - Storing Outlet " + outlet.name + " code: " + outlet.code);
                                // Each outlet is tagged with the new version and the current
                                // property before it is stored with the list.
                                outlet.versionNumber = liveVersion;
                                outlet.propertyCode = propertyCode;
                                // Settings are taken from the outlet response first, then from the
                                // local store, then from a separate request. They are saved only
                                // if one of these produced a value. A null from all three leaves
                                // the outlet without settings but does not fail the download.
                                if(outlet.outletSettings == null) {
                                    outlet.outletSettings = ContentManager.getOutletSettings(outlet.code);
                                }
                                if(outlet.outletSettings == null) {
                                    outlet.outletSettings = getOutletSettings(outlet.code);
                                }
                                if(outlet.outletSettings != null) {
                                    ContentManager.setOutletSettings(ContentManager.getPropertyCode(), liveVersion, outlet.code, outlet.outletSettings);
                                }
                                // Delivery areas use the same order: response, local store,
                                // network. They are saved under the property, language and version
                                // only when found.
                                if(outlet.deliveryLocationAreas == null) {
                                    outlet.deliveryLocationAreas = ContentManager.getOutletDeliveryAreas(outlet.code);
                                }
                                if(outlet.deliveryLocationAreas == null) {
                                    outlet.deliveryLocationAreas = getOutletDeliveryAreas(outlet.code);
                                }
                                if(outlet.deliveryLocationAreas != null) {
                                    OutletDeliveryLocationsResponseDetailsLocationsContent outletDeliveryAreas = new OutletDeliveryLocationsResponseDetailsLocationsContent();
                                    outletDeliveryAreas.deliveryLocationAreas = outlet.deliveryLocationAreas;
                                    outlet.deliveryLocationAreas = outletDeliveryAreas.deliveryLocationAreas;
                                    ContentManager.setOutletDeliveryAreas(propertyCode, languageCode, liveVersion, outlet.code, outletDeliveryAreas);
                                }
                                GuestManager.onDownloadProgressUpdate("Downloading Outlet content for outlet " + outlet.name + " in " + languageCode);
                                // After the first outlet whose content fails, later outlets still
                                // get settings and delivery areas but no content request, and the
                                // method's result stays false.
                                if(success) {
                                    success = getOutletContent(languageCode, outlet.code);
                                }
                            }
                            // The outlet list is stored even when some outlet content failed; the
                            // false result is still passed to the caller.
                            ContentManager.setOutlets(languageCode, liveVersion, apiResponse.responses.get(0).getOutlets.content);
                            return success;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "getOutlets Error");
        GuestManager.onContentFailed("Error");
        return false;
    }

    /**
     * Requests the settings for one outlet and returns the first entry of the list. It returns
     * null for a rejected or malformed response, an empty list or an exception. Apart from a
     * missing API client, it sends no GuestManager callback.
     */
    private @Nullable OutletSettings getOutletSettings(String outletCode) {

        DebugLog.d(TAG, "getOutletSettings outletCode: " + outletCode);
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return null;
        }
        DebugLog.d(TAG, "getOutlets");
        try {
            Response<OutletSettingsResponse> response = apiService.getOutletSettings(GuestManager.getEnvPath(), outletCode, ContentManager.getContentSessionToken()).execute();
            if(ResponseHandler.checkResponse(this, response)) {
                OutletSettingsResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getOutletSettings != null && apiResponse.responses.get(0).getOutletSettings.succeeded) {
                    if (apiResponse.responses.get(0).getOutletSettings.content != null && apiResponse.responses.get(0).getOutletSettings.content.outletSettings != null) {
                        if (apiResponse.responses.get(0).getOutletSettings.content.outletSettings.size() > 0) {
                            return apiResponse.responses.get(0).getOutletSettings.content.outletSettings.get(0);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "getOutletSettings Error");
        }
        return null;
    }

    /**
     * Requests the delivery location areas for one outlet, passing outletCode twice as the API
     * interface requires. It returns the list only when it is non-empty and its first element is
     * non-null; otherwise it logs and returns null.
     */
    private @Nullable ArrayList<DeliveryLocationArea> getOutletDeliveryAreas(String outletCode) {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return null;
        }
        DebugLog.d(TAG, "getOutletDeliveryLocations");
        try {
            Response<OutletDeliveryLocationsResponse> response = apiService.getOutletDeliveryLocations(GuestManager.getEnvPath(), outletCode, outletCode, ContentManager.getContentSessionToken()).execute();
            if(ResponseHandler.checkResponse(this, response)) {
                OutletDeliveryLocationsResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getOutlets != null && apiResponse.responses.get(0).getOutlets.succeeded) {
                    if (apiResponse.responses.get(0).getOutlets.content != null && apiResponse.responses.get(0).getOutlets.content.deliveryLocationAreas != null) {
                        if (apiResponse.responses.get(0).getOutlets.content.deliveryLocationAreas.size() > 0
                                && apiResponse.responses.get(0).getOutlets.content.deliveryLocationAreas.get(0) != null) {
                            return apiResponse.responses.get(0).getOutlets.content.deliveryLocationAreas;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "getOutletDeliveryLocations Error");
        return null;
    }

    /**
     * Downloads the sections, categories and items of one outlet and stores them under the outlet
     * code and liveVersion, then fires onOutletContentReady. A failed or malformed response, or an
     * exception, returns false without a content-failed callback; callers decide how to report it.
     */
    private boolean getOutletContent(String languageCode, String outletCode) {
        if (apiService == null) {
            Retrofit retrofit = ApiClient.getClient();
            if(retrofit != null) {
                apiService = retrofit.create(ApiInterface.class);
            }
        }

        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        DebugLog.d(TAG, "getOutletContent outletCode: " + outletCode);

        try {
            // outletCode is passed for two parameters of the API method, matching
            // getOutletDeliveryLocations above.
            Response<SectionsResponse> response = apiService.getOutletContent(GuestManager.getEnvPath(), outletCode, outletCode, ContentManager.getContentSessionToken()).execute();

            if(ResponseHandler.checkResponse(this, response)) {
                SectionsResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.responses != null && apiResponse.responses.size() > 0 && apiResponse.responses.get(0) != null
                        && apiResponse.responses.get(0).getOutletSectionsCategoriesItems != null && apiResponse.responses.get(0).getOutletSectionsCategoriesItems.succeeded) {
                    if (apiResponse.responses.get(0).getOutletSectionsCategoriesItems.content != null) {
                        ContentManager.setSectionsCategoryItems(languageCode, liveVersion, outletCode, apiResponse.responses.get(0).getOutletSectionsCategoriesItems.content, 0);
                        GuestManager.onOutletContentReady();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
