/*
 * Pairs this device with a room by sending an asset registration request through a Retrofit call
 * that runs synchronously on the calling thread. On success it stores the returned asset content,
 * which the session setup elsewhere checks for an assetKey, and reports the room number to
 * GuestManager. A SessionExpiredException is rethrown so the caller can re-initialise the session.
 * Any other failure is reported through GuestManager as a pairing failure with a message, or as a
 * connection failure when no client can be built.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;
import retrofit2.Retrofit;

public class AssetAPICalls {
    private final static String TAG = "AssetAPICalls";

    /**
     * The session token travels inside the request body, while the app token and environment path
     * are passed as separate arguments to registerAsset.
     */
    public static void runPairAssetToRoom(Context context, ApiInterface apiService, String sessionToken, String appToken, String roomNumber, String assetId, String assetManagementPin) throws SessionExpiredException {

        // When the caller passes no service, one is built from the shared ApiClient. If that also
        // yields nothing, the method reports a connection failure.
        if(apiService == null) {
            Retrofit retroFit =  ApiClient.getClient();
            if(retroFit != null)
                apiService = retroFit.create(ApiInterface.class);
        }

        if(apiService != null) {
            // This default message is kept when the response passes checkResponse but its content
            // is incomplete, so that case still ends in a pairing failure.
            String errMsg = "Error pairing device";
            try {
                com.ixdarex.android.apps.mobilevalethelper.api.Requests.AssetRegistrationRequestDetails requestDetail = new com.ixdarex.android.apps.mobilevalethelper.api.Requests.AssetRegistrationRequestDetails();
                requestDetail.sessionToken = sessionToken;
                requestDetail.assetManagementPin = assetManagementPin;
                requestDetail.asset = new com.ixdarex.android.apps.mobilevalethelper.api.Requests.AssetRegistrationRequestDetailsAsset();
                requestDetail.asset.assetId = assetId;
                requestDetail.asset.roomNumber = roomNumber;

                // execute() blocks until the HTTP exchange finishes.
                Response<RegisterAssetResponse> response = apiService.registerAsset(GuestManager.getEnvPath(), appToken, requestDetail).execute();

                DebugLog.d(TAG,"runPairAssetToRoom (" + response.code() + ") " + ContentManager.getContentSessionToken());
                if(ResponseHandler.checkResponse(context, response)) {
                    RegisterAssetResponse responseBody = response.body();
                    // Success requires the first response's addAsset to have succeeded and to
                    // carry non-null propertyCode, assetKey, assetId and roomNumber. Any other
                    // body falls through to the failure report below.
                    if(responseBody != null && responseBody.responses != null && responseBody.responses.size()>0 && responseBody.responses.get(0) != null && responseBody.responses.get(0).addAsset != null &&
                            responseBody.responses.get(0).addAsset.succeeded && responseBody.responses.get(0).addAsset.content != null && responseBody.responses.get(0).addAsset.content.propertyCode != null &&
                            responseBody.responses.get(0).addAsset.content.assetKey != null && responseBody.responses.get(0).addAsset.content.assetId != null && responseBody.responses.get(0).addAsset.content.roomNumber != null) {

                        // The registration is stored before the success callback, so a listener
                        // that reads it will find it.
                        ContentManager.addAssetRegistration(responseBody.responses.get(0).addAsset.content);

                        GuestManager.onDevicePairingSuccess(responseBody.responses.get(0).addAsset.content.roomNumber);
                        return;
                    }
                } else {
                    if(response.errorBody() != null) {
                        // The raw error body text replaces the default message.
                        errMsg = response.errorBody().string();
                    }
                }
            } catch (SessionExpiredException e) {
                // Rethrown before the general catch below can absorb it, so the caller can
                // re-initialise the session and retry.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's message can be null, in which case the failure callback receives
                // null.
                errMsg = e.getMessage();
            }

            DebugLog.e(TAG,"runPairDeviceToRoom response error: " + errMsg);
            // Reached by every path that does not return after a successful pairing.
            GuestManager.onDevicePairingFailed(errMsg);
        } else {
            GuestManager.onConnectionFailed();
        }
    }

}
