/*
 * Extends BaseAPIResponse with a "responses" list of OutletGuestOrderResponseDetails entries, null
 * when the key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OutletGuestOrderResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<OutletGuestOrderResponseDetails> responses = null;
}
