/*
 * Top-level check-out response; each responses entry wraps one CheckOut result, and the list is
 * null when absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public List<CheckoutResponseItem> responses = null;

    public CheckoutResponse() {
    }

}
