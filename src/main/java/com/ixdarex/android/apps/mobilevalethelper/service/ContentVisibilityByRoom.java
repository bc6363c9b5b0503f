/*
 * Downloads room-scoped content for one guest in two steps that run in order: the homepage first,
 * then the sections, categories and items. Each successful payload is handed to ContentManager.
 * downloadContentByRoom drives both steps, reports progress through GuestManager before each one,
 * and stops at the first failure. Each fetch method builds an ApiInterface from ApiClient when
 * none is passed and runs its request synchronously on the calling thread. A
 * SessionExpiredException raised inside a fetch is rethrown so the caller can re-initialise the
 * session and retry once; any other exception is printed and counts as failure.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HomePageResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SectionsResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.SessionInitialise;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ContentVisibilityByRoom {

    private static final String TAG = ContentVisibilityByRoom.class.getSimpleName();

    /**
     * Returns true only when both downloads succeed. Each step gets one retry after an expired
     * session; if the session can't be re-initialised, the method returns false.
     */
    static boolean downloadContentByRoom(Context context, ApiInterface apiService, String propertyCode, String roomId, int floorId, int guestId) {
        try {
            GuestManager.onDownloadProgressUpdate("Downloading Homepage By Room content in " + roomId);
            // The session token is read from ContentManager at each call rather than held locally,
            // so a retry after re-initialisation sends the new token.
            if (!getHomepageByGuest(context, apiService, ContentManager.getContentSessionToken(), roomId, floorId, guestId)) {
                return false;
            }
        } catch (SessionExpiredException ignore) {
            ignore.printStackTrace();
            // When re-initialisation fails, no retry is made and the method returns false.
            if (SessionInitialise.initializeSession(context, apiService, propertyCode, roomId)) {
                try {
                    if (!getHomepageByGuest(context, apiService, ContentManager.getContentSessionToken(), roomId, floorId, guestId)) {
                        return false;
                    }
                } catch (SessionExpiredException e1) {
                    e1.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }
        // Sections are only requested once the homepage step has succeeded, because every homepage
        // failure path returns before reaching this point.
        try {
            GuestManager.onDownloadProgressUpdate("Downloading Sections By Room content in " + roomId);
            if (!getSectionsByRoom(context, apiService, ContentManager.getContentSessionToken(), roomId, floorId, guestId)) {
                return false;
            }
        } catch (SessionExpiredException ignore) {
            ignore.printStackTrace();
            // Same single retry as the homepage step: a second expiry, or a failed
            // re-initialisation, ends the whole download with false.
            if (SessionInitialise.initializeSession(context, apiService, propertyCode, roomId)) {
                try {
                    if (!getSectionsByRoom(context, apiService, ContentManager.getContentSessionToken(), roomId, floorId, guestId)) {
                        return false;
                    }
                } catch (SessionExpiredException e1) {
                    e1.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }



    /**
     * Fetches the sections, categories and items for the guest and stores them for the room and
     * floor, returning true only when that content was stored.
     */
    private static boolean getSectionsByRoom(Context context, ApiInterface apiService, String sessionToken, String roomId, int floorId, int guestId) throws SessionExpiredException {
        // A null service is rebuilt from ApiClient, but the new instance is local to this call and
        // is not kept for later calls.
        if (apiService == null) {
            Retrofit tmpRetrofit = ApiClient.getClient();
            if (tmpRetrofit != null) apiService = tmpRetrofit.create(ApiInterface.class);
        }
        // When ApiClient yields no Retrofit instance, the connection failure is reported and false
        // is returned without sending a request.
        if (apiService == null) {
            GuestManager.onConnectionFailed();
            return false;
        }
        DebugLog.d(TAG, "getSectionVisibilityByRoom guestId: " + guestId);

        try {
            Response<SectionsResponse> response = apiService.getSectionsCategoriesItemsByGuest(GuestManager.getEnvPath(), Integer.toString(guestId),
                    sessionToken, Integer.toString(guestId)).execute();
            if (ResponseHandler.checkResponse(context, response)) {
                SectionsResponse responseObject = response.body();
                if (responseObject != null && responseObject.responses != null) {
                    // Only the first entry of responses is examined, and it must report succeeded
                    // with non-null content; an empty list or any missing part falls through to
                    // false.
                    if (responseObject.responses.size() > 0 && responseObject.responses.get(0) != null
                            && responseObject.responses.get(0).getSectionsCategoriesItemsByGuest != null
                            && responseObject.responses.get(0).getSectionsCategoriesItemsByGuest.succeeded
                            && responseObject.responses.get(0).getSectionsCategoriesItemsByGuest.content != null) {
                        // The third argument is passed as null, and the guest id is stored along
                        // with the room and floor.
                        ContentManager.setSectionsCategoryItems(roomId, floorId, null, responseObject.responses.get(0).getSectionsCategoriesItemsByGuest.content, guestId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // The broad catch would otherwise swallow the session expiry, so it is rethrown to let
            // downloadContentByRoom re-initialise and retry; any other exception is printed and
            // the method returns false.
            if (e instanceof SessionExpiredException) {
                throw (SessionExpiredException) e;
            } else {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Mirrors getSectionsByRoom for the homepage, except that the service setup sits inside the
     * try, so an exception there also ends in false.
     */
    private static boolean getHomepageByGuest(Context context, ApiInterface apiService, String sessionToken, String roomId, int floorId, int guestId) throws SessionExpiredException {
        try {
            if (apiService == null) {
                Retrofit tmpRetrofit = ApiClient.getClient();
                if (tmpRetrofit != null) apiService = tmpRetrofit.create(ApiInterface.class);
            }
            if (apiService == null) {
                GuestManager.onConnectionFailed();
                return false;
            }
            Response<HomePageResponse> response = apiService.getHomepageByGuest(GuestManager.getEnvPath(), Integer.toString(guestId),
                    sessionToken, Integer.toString(guestId)).execute();
            if (ResponseHandler.checkResponse(context, response)) {
                HomePageResponse responseObject = response.body();
                if (responseObject != null && responseObject.responses != null) {
                    if (responseObject.responses.size() > 0 && responseObject.responses.get(0) != null
                            && responseObject.responses.get(0).getHomepageByGuest != null
                            && responseObject.responses.get(0).getHomepageByGuest.succeeded
                            && responseObject.responses.get(0).getHomepageByGuest.content != null) {
                        // Homepage content is keyed by room and floor only; guestId is used for
                        // the request but is not passed to storage.
                        ContentManager.setHomePageContentByGuest(roomId, floorId, responseObject.responses.get(0).getHomepageByGuest.content);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof SessionExpiredException) {
                throw (SessionExpiredException) e;
            } else {
                e.printStackTrace();
            }
        }
        return false;
    }


}
