/*
 * Decides whether a Retrofit response counts as a usable API success and keeps the stored session
 * token in step with the server's replies.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BaseAPIResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;

public class ResponseHandler {

    private static final String TAG = "ResponseHandler";

    /**
     * Returns true only when the code is neither 401 nor 500 and the body has status Success,
     * case-insensitively, plus a non-empty sessionToken, which is saved before returning. A 401
     * clears the stored token and throws SessionExpiredException. Retrofit gives a null body for
     * error replies, so they return false and callers read errorBody().
     */
    public static boolean checkResponse(Context context, Response response) throws SessionExpiredException {
        if (response.code() == 401) {
            ContentManager.resetContentSessionToken();
            throw new SessionExpiredException();
        }
        if (response.code() != 500) {
            // The cast requires every response type checked here to extend BaseAPIResponse.
            BaseAPIResponse details = (BaseAPIResponse) response.body();
            if (details != null && details.status != null && details.status.equalsIgnoreCase("Success")) {
                if (details.sessionToken != null && !details.sessionToken.isEmpty()) {
                    ContentManager.setContentSessionToken(details.sessionToken);
                    DebugLog.d(TAG, "Current sessionToken updated");
                    return true;
                }
            }
        }
        return false;
    }

}
