/*
 * One responses entry carrying the messages result under getMessages; null when that key is
 * absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class GetMessagesResponseDetails {

    @SerializedName("getMessages")
    public GetMessagesResponseDetailsMessages getMessages;

    public GetMessagesResponseDetails() {
    }

}
