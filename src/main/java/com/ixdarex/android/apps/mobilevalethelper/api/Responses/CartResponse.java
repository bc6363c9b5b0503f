/*
 * Top-level cart response: the envelope fields plus a responses list of checkout details, null
 * when absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<CartResponseDetails> responses = null;

    public CartResponse() {
    }

}
