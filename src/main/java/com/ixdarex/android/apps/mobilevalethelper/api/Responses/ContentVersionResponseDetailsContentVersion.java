/*
 * Content-version result adding a content payload to the inherited succeeded, errorCode and
 * areaError fields; content is null when absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ContentVersionResponseDetailsContentVersion extends BaseResponseDetails {

    @SerializedName("content")
    public ContentVersionResponseDetailsContentVersionContent content = null;

    public ContentVersionResponseDetailsContentVersion() {
    }

}
