/*
 * Starts a server session for a property and language and, depending on the device mode, follows
 * it with the calls needed to restore the guest's state. In GV mode it first tries initialising by
 * the stored asset key, which also decides whether the guest is checked in, and falls back to
 * plain session initialisation; when both return false the device pairing is treated as revoked.
 * Otherwise it initialises a session and, if a stored user has a surname and room number, logs in
 * by room and loads the guest profile with the content session token. Every call runs
 * synchronously and reports problems through GuestManager callbacks as well as the boolean result.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionInitialiseRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponse;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.SessionInitialiseResponseDetails;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.User;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SessionInitialise {

    private static final String TAG = "SessionInitialise";

    public static boolean initializeSession(Context context, ApiInterface _apiInterface, String propertyCode, String languageCode) {
        // Without an app token no request is sent; the missing-token callback fires and the result
        // is false.
        if (TextUtils.isEmpty(ContentManager.getAppToken())) {
            GuestManager.onAppTokenMissing();
            return false;
        }
        if (GuestManager.isGV()) {
            final RegisterAssetResponseDetailsAssetContent tempRegisterAssetResponse = ContentManager.getAssetRegistration();
            // The asset-key path is only tried when a stored asset registration has a key. It
            // returns true whenever the server accepted the request with a non-empty response
            // list, whether the guest then ends up checked in or checked out.
            if (tempRegisterAssetResponse != null && tempRegisterAssetResponse.assetKey != null && runSessionInitialiseByAssetKey(context, _apiInterface, tempRegisterAssetResponse.assetKey, propertyCode, languageCode)) {
                return true;
            }
            if (runSessionInitialise(context, _apiInterface, propertyCode, languageCode)) {
                return true;
            }
            // Reached only when both initialisation attempts returned false; null is passed as the
            // message, unlike the Invalid asset key case in runSessionInitialiseByAssetKey.
            GuestManager.onDevicePairingRevoked(null);
        } else {
            if (runSessionInitialise(context, _apiInterface, propertyCode, languageCode)) {
                // With no stored user, the session alone counts as success. A user missing a
                // surname or room number, a failed login or profile call, or a
                // SessionExpiredException all give false.
                final User user = GuestManager.getUser();
                if (user != null) {
                    String surname = user.lastName;
                    String number = user.roomNumber;
                    if (!TextUtils.isEmpty(surname) && !TextUtils.isEmpty(number)) {
                        try {
                            // The session token is read from ContentManager at call time, after
                            // the session request has returned, rather than being passed in by the
                            // caller.
                            if (LoginByRoomAPICall.runLoginByRoom(context, _apiInterface, ContentManager.getContentSessionToken(), surname, number)) {
                                if (GuestProfileAPICalls.runGetGuestProfile(context, _apiInterface, ContentManager.getContentSessionToken())) {
                                    return true;
                                }
                            }
                        } catch (SessionExpiredException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean runSessionInitialise(Context context, ApiInterface _apiInterface, final String propertyCode, String languageCode) {
        if (_apiInterface == null && ApiClient.getClient() != null) {
            _apiInterface = ApiClient.getClient().create(ApiInterface.class);
        }

        if (_apiInterface == null) {
            GuestManager.onConnectionFailed();
        } else {
            SessionInitialiseRequestDetails request = new SessionInitialiseRequestDetails();
            request.interfaceToken = ContentManager.getAppToken();
            request.propertyCode = propertyCode;
            request.languageCode = languageCode;
            // Draft mode asks for the draft version; every other case asks for live.
            if (GuestManager.isDraftMode()) {
                request.version = "draft";
            } else {
                request.version = "live";
            }

            // This check catches a null token in the request, while initializeSession has already
            // rejected both null and empty tokens before calling here.
            if (request.interfaceToken == null) {
                // the interface token is required
                GuestManager.onAppTokenMissing();
                return false;
            }

            DebugLog.d(TAG, "runSessionInitialise propertyCode: " + propertyCode + " data: " + request.toString());
            final ApiInterface finalApiInterface = _apiInterface;
            String errorMessage = "";
            try {
                // A clone of the Retrofit call is executed synchronously, and an accepted response
                // counts as success without the body being inspected.
                final Response<SessionInitialiseResponse> response = finalApiInterface.initializeSession(GuestManager.getEnvPath(), request).clone().execute();
                if (ResponseHandler.checkResponse(context, response)) {
                    return true;
                } else if (response.errorBody() != null) {
                    errorMessage = response.errorBody().string();
                } else {
                    errorMessage = "Error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            // The detailed message from the error body or the exception is only logged; the error
            // callback always receives the literal Error.
            DebugLog.e(TAG, "runSessionInitialise response.errorBody(): " + errorMessage);
            GuestManager.onSessionInitializationError("Error");
        }
        return false;
    }

    private static boolean runSessionInitialiseByAssetKey(Context context, ApiInterface _apiInterface, String assetKey, final String propertyCode, String languageCode) {
        if (_apiInterface == null) {
            Retrofit retrofitClient = ApiClient.getClient();
            if (retrofitClient != null) {
                _apiInterface = retrofitClient.create(ApiInterface.class);
            }
        }

        if (_apiInterface == null) {
            GuestManager.onConnectionFailed();
        } else {
            final ApiInterface finalApiInterface = _apiInterface;
            DebugLog.d(TAG, "runInitializeSessionByAssetKey");
            try {
                SessionInitialiseRequestDetails request = new SessionInitialiseRequestDetails();
                request.interfaceToken = ContentManager.getAppToken();
                request.assetKey = assetKey;
                request.propertyCode = propertyCode;
                request.languageCode = languageCode;
                if (GuestManager.isDraftMode()) {
                    request.version = "draft";
                } else {
                    request.version = "live";
                }

                DebugLog.d(TAG, "runInitializeSessionByAssetKey propertyCode: " + propertyCode + " request: " + request.toString());
                final Response<SessionInitialiseResponse> response = finalApiInterface.initialiseByAsset(GuestManager.getEnvPath(), request).clone().execute();
                if (ResponseHandler.checkResponse(context, response)) {
                    final SessionInitialiseResponse sessionInitialiseResponse = response.body();
                    if (sessionInitialiseResponse != null && sessionInitialiseResponse.responses != null && sessionInitialiseResponse.responses.size() > 0) {
                        boolean initialiseSession = false;
                        boolean initialiseSessionByAsset = false;
                        // Per entry the first matching branch wins. A succeeded initialiseSession
                        // sets one flag; a succeeded initialiseSessionByAsset sets the other only
                        // when roomStatus equals RoomIsOccupied, so a later entry with another
                        // status resets it to false.
                        for (SessionInitialiseResponseDetails initResponse : sessionInitialiseResponse.responses) {
                            if (initResponse != null) {
                                if (initResponse.initialiseSession != null && initResponse.initialiseSession.succeeded) {
                                    initialiseSession = true;
                                } else if (initResponse.initialiseSessionByAsset != null && initResponse.initialiseSessionByAsset.succeeded) {
                                    initialiseSessionByAsset = initResponse.initialiseSessionByAsset.content != null && initResponse.initialiseSessionByAsset.content.roomStatus != null && initResponse.initialiseSessionByAsset.content.roomStatus.equals("RoomIsOccupied");
                                }
                            }
                        }
                        // The guest counts as checked in only when both results succeeded, the
                        // room is occupied and the guest profile loads; for example, a succeeded
                        // session with a roomStatus other than RoomIsOccupied ends in
                        // onGuestCheckedOut.
                        if (initialiseSession && initialiseSessionByAsset) {
                            if (GuestProfileAPICalls.runGetGuestProfile(context, finalApiInterface, ContentManager.getContentSessionToken())) {
                                GuestManager.onGuestCheckedInSuccess();
                            }
                            else {
                                GuestManager.onGuestCheckedOut();
                            }
                        }
                        else {
                            GuestManager.onGuestCheckedOut();
                        }
                        // True means the server accepted the request and it was handled here, not
                        // that the guest is checked in.
                        return true;
                    }
                } else {
                    // A rejected response's error body is parsed as the same response type to read
                    // the area error; malformed JSON leaves response1 null and skips the check
                    // below.
                    Gson gson = new Gson();
                    SessionInitialiseResponse response1 = null;
                    try {
                        response1 = gson.fromJson(response.errorBody().string(), SessionInitialiseResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Only the first entry is inspected, and only a failed
                    // initialiseSessionByAsset that carries an areaError is considered.
                    if (response1 != null && response1.responses != null && response1.responses.get(0) != null && response1.responses.get(0).initialiseSessionByAsset != null && !response1.responses.get(0).initialiseSessionByAsset.succeeded && response1.responses.get(0).initialiseSessionByAsset.areaError != null) {
                        String errorMessage = response1.responses.get(0).initialiseSessionByAsset.areaError;
                        DebugLog.e(TAG, "runInitializeSessionByAsseteKey response.errorBody(): " + errorMessage);
                        if (errorMessage.equals("Invalid asset key")) {
                            // invalid asset: the device pairing was revoked
                            GuestManager.onDevicePairingRevoked(errorMessage);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is printed and the method returns false, which makes
                // initializeSession fall back to plain session initialisation.
                e.printStackTrace();
            }
        }
        return false;
    }

}
