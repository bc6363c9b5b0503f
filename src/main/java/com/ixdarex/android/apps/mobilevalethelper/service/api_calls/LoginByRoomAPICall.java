/*
 * Logs a guest in by last name and room number, then on success fetches the guest profile, so the
 * call's result is that of the profile load. The token it uses for the follow-up depends on
 * ResponseHandler having stored the one from the login reply. Failures are logged and return
 * false; only a missing API interface raises onConnectionFailed.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.LoginByRoomRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.LoginByRoomResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginByRoomAPICall {

    private static final String TAG = "LoginByRoomAPICall";

    /**
     * Returns true only when both the login and the following profile fetch succeed.
     */
    public static boolean runLoginByRoom(Context context, ApiInterface apiInterface, String sessionToken, String lastName, String roomNumber)
            throws SessionExpiredException {
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null) {
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        // The session token travels in the request body together with the credentials.
        LoginByRoomRequestDetails loginByRoomDetails = new LoginByRoomRequestDetails();
        loginByRoomDetails.lastName = lastName;
        loginByRoomDetails.roomNumber= roomNumber;
        loginByRoomDetails.sessionToken = sessionToken;
        DebugLog.d(TAG, "runLoginByRoom");

        try {
            Response<LoginByRoomResponse> response = apiInterface.doLoginByRoom(GuestManager.getEnvPath(), loginByRoomDetails).execute();

            if (ResponseHandler.checkResponse(context, response)) {
                LoginByRoomResponse details = response.body();
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null && details.responses.get(0).loginGuestByRoom != null && details.responses.get(0).loginGuestByRoom.succeeded) {
                    try {
                        // checkResponse stored the login reply's token, so it is read back here
                        // instead of reusing the token passed in.
                        sessionToken = ContentManager.getContentSessionToken();
                        return GuestProfileAPICalls.runGetGuestProfile(context, apiInterface, sessionToken);
                    } catch (SessionExpiredException e) {
                        e.printStackTrace();
                        return GuestProfileAPICalls.runGetGuestProfile(context, apiInterface, sessionToken);
                    }
                }
            } else {
                // The error reply is parsed only to log its areaError; the method then falls
                // through to return false.
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        LoginByRoomResponse error = new Gson().fromJson(errorBody.string(), LoginByRoomResponse.class);
                        if (error != null) {
                            DebugLog.e(TAG, "runLoginByRoom error" + error.toString());
                        }
                        if (error != null && error.responses != null && error.responses.size() > 0 && error.responses.get(0) != null && error.responses.get(0).loginGuestByRoom != null) {
                            if (!error.responses.get(0).loginGuestByRoom.succeeded) {
                                String areaError = error.responses.get(0).loginGuestByRoom.areaError;
                                DebugLog.e(TAG, "runLoginByRoom error: " + areaError);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on IOException, on a login result that is missing or not succeeded, and on any
        // error reply.
        DebugLog.d(TAG, "runLoginByRoom unknown error");
        return false;
    }

}
