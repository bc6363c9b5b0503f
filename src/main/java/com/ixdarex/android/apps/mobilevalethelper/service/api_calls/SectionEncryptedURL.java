/*
 * Fetches the encrypted section URL for a property and language in one synchronous Retrofit call
 * and reports the outcome through GuestManager callbacks instead of a return value. The callbacks
 * are onConnectionFailed when no ApiInterface can be obtained, onSectionEncryptedURLReceived with
 * the URL on success, and onSectionEncryptedURLFailed for the other results.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;
import android.util.Log;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.EncryptedURLResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SectionEncryptedURL {

    private static final String TAG = "SectionEncryptedURL";

    public static void getSectionEncryptedURL(Context context, ApiInterface apiInterface, String propertyCode, String languageCode) throws SessionExpiredException {
        // A null apiInterface is replaced by one built from the shared Retrofit client, so callers
        // may either pass their own instance to reuse it or pass null.
        if (apiInterface == null) {
            Retrofit retrofitClient = ApiClient.getClient();
            if (retrofitClient != null) {
                apiInterface = retrofitClient.create(ApiInterface.class);
            }
        }

        // Without a client nothing can be called, so only the connection-failure callback fires
        // and the section-failure callback below is skipped.
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return;
        }

        DebugLog.d(TAG, "getSectionEncryptedURL");

        try {

            final ApiInterface finalApiInterface = apiInterface;
            final Response<EncryptedURLResponse> response = finalApiInterface.getSectionEncryptedURL(GuestManager.getEnvPath(), propertyCode, languageCode).execute();
            DebugLog.d(TAG, "getSectionEncryptedURL (" + response.code() + ") " + languageCode);
            Log.d(TAG, "getSectionEncryptedURL (" + response.code() + ") " + languageCode + " " + propertyCode + " " + GuestManager.getEnvPath());
            if (ResponseHandler.checkResponse(context, response)) {
                final EncryptedURLResponse encryptedURLResponse = response.body();
                // Each level of the nested response is null-checked, and only the first entry of
                // responses is read; a missing value at any depth falls through to the failure
                // path below.
                if (encryptedURLResponse != null && encryptedURLResponse.responses != null && encryptedURLResponse.responses.size() > 0 && encryptedURLResponse.responses.get(0) != null &&
                        encryptedURLResponse.responses.get(0).getEncryptedUrl != null && encryptedURLResponse.responses.get(0).getEncryptedUrl.content != null &&
                        encryptedURLResponse.responses.get(0).getEncryptedUrl.content.encryptedUrl != null) {
                    Log.d(TAG, encryptedURLResponse.responses.get(0).getEncryptedUrl.content.encryptedUrl + " " + encryptedURLResponse.responses.get(0).getEncryptedUrl.content);
                    String encryptedURL = encryptedURLResponse.responses.get(0).getEncryptedUrl.content.encryptedUrl;
                    GuestManager.onSectionEncryptedURLReceived(encryptedURL);
                    return;
                }
            } else {
                // Reading the error body can throw IOException, which the catch below turns into
                // the same failure callback.
                DebugLog.d(TAG, "errorResponse: " + (response.errorBody() != null ? response.errorBody().string() : null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a rejected response, a body without a URL, or an IOException; the failure
        // callback always receives the literal Error.
        DebugLog.e(TAG, "getSectionEncryptedURL response.errorBody(): " + "Error");
        GuestManager.onSectionEncryptedURLFailed("Error");

    }

}
