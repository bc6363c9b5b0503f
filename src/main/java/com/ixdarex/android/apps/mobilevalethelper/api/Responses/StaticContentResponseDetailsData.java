/*
 * Static content result: a success flag and the content, read from the succeeded and content keys.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class StaticContentResponseDetailsData {
    @SerializedName("succeeded")
    public boolean succeeded;
    @SerializedName("content")
    public StaticContentResponseDetailsContent content;
}
