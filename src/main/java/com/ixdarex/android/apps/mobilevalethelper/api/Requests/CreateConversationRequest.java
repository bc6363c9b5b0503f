/*
 * Gson body that opens a conversation: the first message, its type, the related outlet and order
 * codes, and the session token.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;

public class CreateConversationRequest {
    @SerializedName("message")
    public String message = null;

    @SerializedName("conversationType")
    public String conversationType = null;

    @SerializedName("outletCode")
    public String outletCode = null;

    @SerializedName("orderCode")
    public String orderCode = null;

    @SerializedName("sessionToken")
    public String sessionToken = null;
}
