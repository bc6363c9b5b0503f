/*
 * Messages result with content and a succeeded flag; it does not extend BaseResponseDetails, so no
 * error fields are parsed.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class GetMessagesResponseDetailsMessages {

    @SerializedName("content")
    public GetMessagesResponseDetailsMessagesContent content;

    @SerializedName("succeeded")
    public boolean succeeded;

    public GetMessagesResponseDetailsMessages() {
    }
}
