/*
 * Loads the guest's order history, stores it through ContentManager and signals the outcome with
 * GuestManager's order-history callbacks. It runs synchronously and is also called from
 * conversation loading when a message refers to an order not held locally.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OrderHistoryResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderHistoryAPICall {

    private static final String TAG = "OrderHistoryAPICall";

    /**
     * One of three callbacks reports the outcome: onConnectionFailed without an API interface,
     * onGuestOrderHistorySuccess after saving, or onGuestOrderHistoryFailed. A 401 throws
     * SessionExpiredException instead.
     */
    public static void getOrderHistory(Context context, ApiInterface apiInterface, String sessionToken) throws SessionExpiredException {
        if (apiInterface == null) {
            Retrofit client = ApiClient.getClient();
            if (client != null){
                apiInterface = client.create(ApiInterface.class);
            }
        }
        if (apiInterface == null) {
            GuestManager.onConnectionFailed();
            return;
        }

        try {
            Response<OrderHistoryResponse> response = apiInterface.getOrderHistory(GuestManager.getEnvPath(), sessionToken).execute();
            DebugLog.d(TAG, "getOrderHistory (" + response.code() + ")");
            if (ResponseHandler.checkResponse(context, response)) {
                OrderHistoryResponse details = response.body();
                if (details != null && details.responses != null && details.responses.size() > 0 && details.responses.get(0) != null && details.responses.get(0).getOrders != null && details.responses.get(0).getOrders.succeeded) {
                    if (details.responses.get(0).getOrders.content != null) {
                        // Saving happens before the success callback, so listeners can read the
                        // new history from ContentManager.
                        ContentManager.saveGuestOrderHistory(details.responses.get(0).getOrders.content);
                        GuestManager.onGuestOrderHistorySuccess();
                        return;
                    }
                }
            } else {
                try {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        // The raw error-body text is passed on unparsed. Reading it can throw, and
                        // the generic failure below is then used.
                        GuestManager.onGuestOrderHistoryFailed(errorBody.string());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also covers an accepted reply whose getOrders result is missing, not succeeded or
        // without content.
        GuestManager.onGuestOrderHistoryFailed("GetGuestProfile Error");
    }
}
