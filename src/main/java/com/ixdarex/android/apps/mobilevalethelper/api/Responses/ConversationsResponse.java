/*
 * Top-level conversations response; each responses entry may carry a list, create or add-message
 * result.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConversationsResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<ConversationsResponseDetails> responses = null;

    public ConversationsResponse() {
    }
}
