/*
 * Holds version and liveVersion as raw strings; nothing here compares or parses them, and either
 * is null when its key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ContentVersionResponseDetailsContentVersionContent {

    @SerializedName("version")
    public String version = null;

    @SerializedName("liveVersion")
    public String liveVersion = null;

    public ContentVersionResponseDetailsContentVersionContent() {
    }

}
