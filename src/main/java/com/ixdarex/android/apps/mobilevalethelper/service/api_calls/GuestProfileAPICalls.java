/*
 * Fetches the guest profile, turns it into the current User and persists both, returning whether a
 * profile for this guest is now held. A profile whose reservation number differs from the one
 * already known is refused without storing anything. Failures return false. IO errors and unusable
 * success bodies also raise onConnectionFailed, while server error replies return false without a
 * callback.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestProfileResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class GuestProfileAPICalls {

    private static final String TAG = "GuestProfileAPICalls";

    /**
     * Returns true only after insertGuestProfile, setUser and saveUser have all run.
     * SessionExpiredException from checkResponse propagates to the caller.
     */
    public static boolean runGetGuestProfile(Context context, ApiInterface apiInterface, String sessionToken) throws SessionExpiredException {
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null){
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return false;
        }

        try {
            Response<GuestProfileResponse> response = apiInterface.getGuestProfile(GuestManager.getEnvPath(), sessionToken).execute();
            DebugLog.d(TAG, "runGetGuestProfile (" + response.code() + ")");
            if (ResponseHandler.checkResponse(context, response)) {
                GuestProfileResponse details = response.body();
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null && details.responses.get(0).getGuestProfile != null && details.responses.get(0).getGuestProfile.succeeded) {
                    if (details.responses.get(0).getGuestProfile.content != null) {
                        // Guards against switching guests: the reply is refused only when both
                        // numbers are known and differ. Example: stored R1 and received R2 returns
                        // false. A received null passes, and the stored R1 is kept below.
                        if (details.responses.get(0).getGuestProfile.content.reservationNumber != null && GuestManager.getUser() != null && GuestManager.getUser().reservationNumber != null && ! GuestManager.getUser().reservationNumber.equals(details.responses.get(0).getGuestProfile.content.reservationNumber)){
                            return false;
                        }
                        // The raw profile is stored first, then a new User built from it replaces
                        // the current user, keeping a known reservation number, and is persisted.
                        ContentManager.insertGuestProfile(details.responses.get(0).getGuestProfile.content);
                        User previousUser = GuestManager.getUser();
                        User newUser = new User(details.responses.get(0).getGuestProfile.content.title,
                                details.responses.get(0).getGuestProfile.content.firstName,
                                details.responses.get(0).getGuestProfile.content.lastName,
                                details.responses.get(0).getGuestProfile.content.roomNumber,
                                details.responses.get(0).getGuestProfile.content.languageCode
                        );
                        newUser.reservationNumber = details.responses.get(0).getGuestProfile.content.reservationNumber != null
                                ? details.responses.get(0).getGuestProfile.content.reservationNumber
                                : (previousUser != null ? previousUser.reservationNumber : null);
                        GuestManager.setUser(newUser);
                        ContentManager.saveUser(GuestManager.getUser());
                        return true;
                    }
                }
            } else {
                // The error body is parsed only for logging and area-error inspection. Any parse
                // exception is swallowed, and the result is false either way.
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        GuestProfileResponse error = new Gson().fromJson(errorBody.string(), GuestProfileResponse.class);
                        if (error != null) {
                            DebugLog.e(TAG, "runGetGuestProfile error" + error.toString());
                            if (error.responses != null && error.responses.size() > 0 && error.responses.get(0) != null && error.responses.get(0).getGuestProfile != null) {
                                if (!error.responses.get(0).getGuestProfile.succeeded) {
                                    String areaError = error.responses.get(0).getGuestProfile.areaError;
                                    if (areaError != null) {
                                        switch (areaError) {
                                            case "GuestNotCheckedIn":
                                                break;
                                            default:
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here skips onConnectionFailed, so a server-side refusal is not
                // reported as a connectivity problem.
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on IOException, or on an accepted reply whose getGuestProfile result is missing,
        // not succeeded or without content.
        GuestManager.onConnectionFailed();
        return false;
    }

}
