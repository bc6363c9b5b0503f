/*
 * Runs background API requests chosen by the ACTION extra of each incoming intent, and only
 * "getForecast" is acted on. onHandleIntent checks connectivity, the property code and the app
 * token. It stores the property code, base URL and action in static fields, which runAPICall and
 * the forecast fetch then read. Results reach the app either as local broadcasts or as
 * GuestManager callbacks: a saved forecast triggers onWeatherUpdated, and a failure once the
 * request has been attempted triggers onWeatherDataFailed.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponse;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseConstants;
import com.ixdarex.android.apps.mobilevalethelper.service.api_calls.ResponseHandler;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GeneralApiIntentService extends BaseIntentService {

    /**
     * Static, so the service is shared by all instances and, once created, is reused by later
     * intents.
     */
    static ApiInterface apiService;
    static String baseURL = null;
    static String action = null;
    static String propertyCode = null;


    public GeneralApiIntentService() {
        super(GeneralApiIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // A null intent is reported with the same no-connection broadcast as a lost connection.
        if (workIntent == null || !isOnline()) {
            broadcastIntent(this, BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_NO_INTERNET_CONNECTION, 0);
            DebugLog.d(TAG, "BROADCAST_TO_ACTIVITY_NO_INTERNET_CONNECTION");
            return;
        }
        if (mContext == null) mContext = getApplicationContext();

        propertyCode = ContentManager.getPropertyCode();
        // Without a property code the stack trace is logged and the intent is dropped, with no
        // broadcast to the activity.
        if (propertyCode == null) {
            try {
                throw new Exception("Property code missing");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        baseURL = GuestManager.getBaseURL();
        action = workIntent.getStringExtra("ACTION");

        // A null context or an empty app token sends BROADCAST_TO_ACTIVITY_INTERFACE_TOKEN_MISSING
        // instead of calling the API.
        if (mContext == null || TextUtils.isEmpty(ContentManager.getAppToken())) {
            broadcastIntent(this, BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, BaseConstants.BROADCAST_TO_ACTIVITY_INTERFACE_TOKEN_MISSING, 0);
        } else {
            runAPICall();
        }
    }

    private void runAPICall() {
        DebugLog.d(TAG, "GeneralApiIntentService runAPICall for property " + propertyCode);
        // A missing or empty ACTION ends handling silently, and any action other than
        // "getForecast" passes through the switch doing nothing.
        if (action == null || action.isEmpty()) return;
        DebugLog.d(TAG, "request = " + action);
        switch (action) {
            case "getForecast": {
                runGetForecast();
            }
            break;
        }
    }

    /////////////////////////////////////////////// Forecast
    private void runGetForecast() {
        if (apiService == null) {
            Retrofit tmpRetrofit = ApiClient.getClient();
            if (tmpRetrofit != null) apiService = tmpRetrofit.create(ApiInterface.class);
        }
        if (apiService == null) {
            // When no service could be built, 100 is broadcast as the code, and the weather
            // failure callback is not called on this path.
            broadcastIntent(this, BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY, 100, 0);
            return;
        }
        Response<ForecastResponse> response;
        Call<ForecastResponse> call;
        try {
            call = apiService.getForecast(GuestManager.getEnvPath(), ContentManager.getContentSessionToken());
            // A clone is executed for the status check because a Retrofit Call can be executed
            // only once. The original call is then executed separately to read the body, so the
            // request goes out twice.
            response = call.clone().execute();
            DebugLog.d(TAG, "runGetForecast (" + response.code() + ") " + ContentManager.getContentSessionToken());
            if (ResponseHandler.checkResponse(this, response)) {
                ForecastResponse responseObject = call.execute().body();

                if (responseObject != null && responseObject.responses != null) {
                    if (responseObject.responses.size() > 0 && responseObject.responses.get(0) != null
                            && responseObject.responses.get(0).getForecast != null
                            && responseObject.responses.get(0).getForecast.content != null) {
                        // A forecast counts only if its list has at least one entry; an empty or
                        // null list is treated as a failure.
                        if (responseObject.responses.get(0).getForecast.content.forecast != null && responseObject.responses.get(0).getForecast.content.forecast.size() > 0) {
                            ContentManager.saveForecast(responseObject.responses.get(0).getForecast.content);
                            GuestManager.onWeatherUpdated();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failed check or caught exception, since the success path returns
        // early.
        GuestManager.onWeatherDataFailed();
    }


}
