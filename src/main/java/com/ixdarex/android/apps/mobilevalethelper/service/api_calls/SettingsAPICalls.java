/*
 * Loads the settings bundle for an outlet in one synchronous call and hands each section of the
 * response to the manager that stores it. The response is a list of entries, each expected to
 * carry one of five sections: cart, CMS, languages, property or outlet settings. Each section is
 * stored through ContentManager or LanguagesManager together with the outlet code and the passed
 * total. The result is true only when all five sections arrived and were stored.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SettingsResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SettingsResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingsAPICalls {

    private static final String TAG = "SettingsAPICalls";

    public static boolean getSettings(Context context, ApiInterface _apiInterface, final String outletCode, String sessionToken, int total) {
        if (_apiInterface == null) {
            Retrofit retrofitClient = ApiClient.getClient();
            if (retrofitClient != null) {
                _apiInterface = retrofitClient.create(ApiInterface.class);
            }
        }

        // With no client only onConnectionFailed fires, not onContentFailed.
        if (_apiInterface == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        try {
            final ApiInterface finalApiInterface = _apiInterface;
            // The session token sent is the one held by ContentManager, read at call time, and the
            // same value is logged below.
            final Response<SettingsResponse> response = finalApiInterface.getSettings(GuestManager.getEnvPath(), ContentManager.getContentSessionToken()).execute();
            DebugLog.d(TAG, "getSettings (" + response.code() + ") " + ContentManager.getContentSessionToken());
            if (ResponseHandler.checkResponse(context, response)) {
                final SettingsResponse settingsResponse = response.body();
                if (settingsResponse != null && settingsResponse.responses != null && settingsResponse.responses.size() > 0) {
                    boolean cartSettings = false;
                    boolean cMSSettings = false;
                    boolean languagesList = false;
                    boolean propertySettings = false;
                    boolean outletSettings = false;
                    // Within an entry the else-if chain stores at most one section, checked in the
                    // order cart, CMS, languages, property, outlet. A section that did not succeed
                    // or has no content is skipped and its flag stays false, and a section that
                    // appears twice is stored twice, with the later one last.
                    for (SettingsResponseDetails tempSettingsResponse : settingsResponse.responses) {
                        if (tempSettingsResponse != null) {
                            if (tempSettingsResponse.getCartSettings != null && tempSettingsResponse.getCartSettings.succeeded && tempSettingsResponse.getCartSettings.content != null) {
                                ContentManager.setCartSettings(outletCode, total, tempSettingsResponse.getCartSettings.content);
                                cartSettings = true;
                            } else if (tempSettingsResponse.getCMSSettings != null && tempSettingsResponse.getCMSSettings.succeeded && tempSettingsResponse.getCMSSettings.content != null) {
                                ContentManager.setCMSSettings(outletCode, total, tempSettingsResponse.getCMSSettings.content);
                                cMSSettings = true;
                            } else if (tempSettingsResponse.getLanguages != null && tempSettingsResponse.getLanguages.succeeded && tempSettingsResponse.getLanguages.content != null && tempSettingsResponse.getLanguages.content.languages != null) {
                                LanguagesManager.setLanguages(outletCode, total, tempSettingsResponse.getLanguages.content);
                                languagesList = true;
                            } else if (tempSettingsResponse.getPropertySettings != null && tempSettingsResponse.getPropertySettings.succeeded && tempSettingsResponse.getPropertySettings.content != null) {
                                ContentManager.setPropertySettings(outletCode, total, tempSettingsResponse.getPropertySettings.content);
                                propertySettings = true;
                            } else if (tempSettingsResponse.getOutletSettings != null && tempSettingsResponse.getOutletSettings.succeeded && tempSettingsResponse.getOutletSettings.content != null && tempSettingsResponse.getOutletSettings.content.outletSettings != null) {
                                ContentManager.setOutletSettings(outletCode, total, tempSettingsResponse.getOutletSettings.content.outletSettings);
                                outletSettings = true;
                            }
                        }
                    }
                    // Sections are stored as they arrive, so a partial response leaves the earlier
                    // ones saved yet returns false without firing onContentFailed; for example,
                    // four sections without outlet settings gives false.
                    return cartSettings && cMSSettings && languagesList && propertySettings && outletSettings;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a rejected response, a null or empty response list, or an exception; each of
        // these fires onContentFailed with the literal Error.
        DebugLog.e(TAG, "getSettings response.errorBody(): " + "Error");
        GuestManager.onContentFailed("Error");
        return false;
    }
}
