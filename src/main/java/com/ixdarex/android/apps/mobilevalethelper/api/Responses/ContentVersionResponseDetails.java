/*
 * One responses entry; getContentVersion stays null when the entry carries a different operation
 * key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ContentVersionResponseDetails {

    @SerializedName("getContentVersion")
    public ContentVersionResponseDetailsContentVersion getContentVersion = null;

    public ContentVersionResponseDetails() {
    }

}
