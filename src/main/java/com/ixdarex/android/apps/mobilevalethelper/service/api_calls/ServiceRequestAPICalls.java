/*
 * Builds and posts a guest service request for an outlet, choosing between the verified and
 * non-verified guest endpoints from GuestManager.isUserExists(), and reports the result through
 * ServiceManager callbacks. The request is assembled from ServiceManager state (delivery time,
 * ASAP flag, outlet settings, non-verified guest fields, selected service item) plus the passed
 * session token and item comment. A non-verified guest's order form details go in a JSON
 * dictionary, and on success that request is saved locally with a reference taken from the
 * response. Any other outcome ends in onPostServiceRequestFailed with a translated error message.
 */
package com.ixdarex.android.apps.mobilevalethelper.service.api_calls;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.ServiceManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.ServiceRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.ServiceRequestItem;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.OutletGuestServiceRequestResponse;
import com.ixdarex.android.apps.mobilevalethelper.exception.SessionExpiredException;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ServiceRequestAPICalls {

    private static final String TAG = "ServiceRequestAPICalls";

    public static void placeGuestServiceRequest(Context context, ApiInterface _apiInterface, final String sessionToken, final String _outletCode, final String _itemComment) throws SessionExpiredException {
        if (_apiInterface == null) {
            Retrofit retrofitClient = ApiClient.getClient();
            if (retrofitClient != null) {
                _apiInterface = retrofitClient.create(ApiInterface.class);
            }
        }

        // With no client available only onConnectionFailed fires, and the request is never built.
        if (_apiInterface == null) {
            GuestManager.onConnectionFailed();
            return;
        }

        final ApiInterface finalApiInterface = _apiInterface;

        DebugLog.d(TAG, "placeGuestServiceRequest");

        final String outletCode = _outletCode;
        final String itemComment = _itemComment;

        // The trailing Z is a quoted literal, so the text only denotes UTC when the formatter's
        // time zone is set to UTC, as the ASAP branch does.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Date deliveryTime = new Date();
        // Falls back to the current moment when ServiceManager holds no chosen delivery time.
        if (ServiceManager.getDeliveryTime() != null) {
            deliveryTime = ServiceManager.getDeliveryTime();
        }
        ServiceRequestDetails request = new ServiceRequestDetails();

        request.sessionToken = sessionToken;

        // ASAP requests format the time in UTC and flag it as UTC; scheduled requests format it in
        // the device's default time zone and set isDeliveryDateTimeUtc to false.
        if (ServiceManager.mIsASAP) {
            request.deliverLater = "now";
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            request.deliveryDateTime = formatter.format(deliveryTime);
            request.isDeliveryDateTimeUtc = true;
        } else {
            request.deliverLater = "later";
            request.deliveryDateTime = formatter.format(deliveryTime);
            request.isDeliveryDateTimeUtc = false;
        }

        final boolean userExists = GuestManager.isUserExists();

        // Guests without a user record get Collection and known guests get Room. Both branches
        // leave deliveryLocationCode null; for non-verified guests the location code is sent
        // inside the order form dictionary instead.
        if (!userExists) {
            request.deliveryType = "Collection";
            request.deliveryLocationCode = null;
        } else {
            request.deliveryType = "Room";
            request.deliveryLocationCode = null;
        }

        // The dictionary is only built for non-verified guests when outlet settings are loaded,
        // and otherwise stays unset. Any exception while filling it is printed, and the request is
        // still sent with whatever was added so far.
        if (!userExists && ServiceManager.getOutletSettings() != null) {
            request.orderFormDetailsDictionary = new JsonObject();
            try {
                request.orderFormDetailsDictionary.addProperty("DeliveryLocationCode", ServiceManager.getDeliveryLocationCode());
                if (ServiceManager.getNonVerifiedGuestsFields(_outletCode) != null) {
                    // Fields with a null name are skipped; because JsonObject.addProperty replaces
                    // an existing key, a later field with a repeated name overwrites the earlier
                    // value.
                    for (NonVerifiedGuestField field : ServiceManager.getNonVerifiedGuestsFields(_outletCode)) {
                        if (field != null && field.name != null) {
                            request.orderFormDetailsDictionary.addProperty(field.name, field.value);
                        }
                    }
                }
                // NoOfGuests comes from the outlet settings' nonVerifiedGuestFieldMap: a value of
                // "3" gives 3, while a missing or non-numeric value keeps 1. It is added after the
                // guest fields, so it overrides any guest field also named NoOfGuests.
                int guestNumbers = 1;
                try {
                    guestNumbers = ServiceManager.getOutletSettings().nonVerifiedGuestFieldMap.get("NoOfGuests") != null ? Integer.parseInt(ServiceManager.getOutletSettings().nonVerifiedGuestFieldMap.get("NoOfGuests")) : guestNumbers;
                } catch (NumberFormatException e) {
                    // not a number: keep the default of one guest
                }
                request.orderFormDetailsDictionary.addProperty("NoOfGuests", guestNumbers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ServiceRequestItem item = new ServiceRequestItem(ServiceManager.getServiceItem());
        item.comment = itemComment;
        request.item = item;

        try {
            DebugLog.d(TAG, "data: " + request.toString());
            Response<OutletGuestServiceRequestResponse> response;
            if (userExists) {
                // The outlet code is passed twice, filling two separate parameters of the
                // endpoint, and execute runs the call synchronously on the current thread.
                response = finalApiInterface.postPlaceVerifiedGuestServiceRequest(GuestManager.getEnvPath(), outletCode, outletCode, sessionToken, request).execute();
            } else {
                response = finalApiInterface.postPlaceNonVerifiedGuestServiceRequest(GuestManager.getEnvPath(), outletCode, outletCode, sessionToken, request).execute();
            }
            DebugLog.d(TAG, "placeGuestServiceRequest (" + response.code() + ") " + sessionToken);
            if (ResponseHandler.checkResponse(context, response)) {
                final OutletGuestServiceRequestResponse serviceResponse = response.body();
                // Success requires the first response entry's result for the endpoint that was
                // actually called to be marked succeeded and to carry content; anything else falls
                // through to the failure callback.
                if (serviceResponse != null && serviceResponse.responses != null && serviceResponse.responses.size() > 0) {
                    if (serviceResponse.responses.get(0) != null) {
                        if (userExists) {
                            if (serviceResponse.responses.get(0).placeVerifiedGuestServiceRequestAsync != null && serviceResponse.responses.get(0).placeVerifiedGuestServiceRequestAsync.succeeded && serviceResponse.responses.get(0).placeVerifiedGuestServiceRequestAsync.content != null) {
                                ServiceManager.onPostServiceRequestSuccess(context, false);
                                return;
                            }
                        } else if (serviceResponse.responses.get(0).placeNonVerifiedGuestServiceRequestAsync != null && serviceResponse.responses.get(0).placeNonVerifiedGuestServiceRequestAsync.succeeded && serviceResponse.responses.get(0).placeNonVerifiedGuestServiceRequestAsync.content != null) {
                            String sosServiceRequestId = serviceResponse.responses.get(0).placeNonVerifiedGuestServiceRequestAsync.content.sosServiceRequestId;
                            // The stored reference prefers sosServiceRequestId and uses
                            // gxpOrderReference when that id is null or empty.
                            String reference = sosServiceRequestId == null || sosServiceRequestId.isEmpty() ? serviceResponse.responses.get(0).placeNonVerifiedGuestServiceRequestAsync.content.gxpOrderReference : sosServiceRequestId;
                            // The request is saved before the success callback, which receives
                            // true for this non-verified case; the verified branch passes false
                            // and saves nothing.
                            ContentManager.saveNonVerifiedServiceRequest(request, reference);
                            ServiceManager.onPostServiceRequestSuccess(context, true);
                            return;
                        }
                    }
                }
            } else if (response.errorBody() != null) {
                String errorMessage = response.errorBody().string();
                if (errorMessage != null) {
                    DebugLog.e(TAG, "placeGuestServiceRequest: " + errorMessage);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a rejected response, an unexpected body or an IOException.
        ServiceManager.onPostServiceRequestFailed(context, TranslationUtils.getTranslatedString("valet_shared_label.error_occured"));
    }

}
