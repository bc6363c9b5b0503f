/*
 * Top-level check-in response whose responses list, declared as List, holds the check-in details.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public List<CheckInResponseDetails> responses = null;

    public CheckInResponse() {
    }

}
