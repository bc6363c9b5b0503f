/*
 * Top-level messages response; the messages sit under responses, then getMessages, then content,
 * then messages.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMessagesResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<GetMessagesResponseDetails> responses = null;

    public GetMessagesResponse() {
    }

}
