/*
 * Top-level content-version response; the version strings are reached through responses, then
 * getContentVersion, then content.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContentVersionResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<ContentVersionResponseDetails> responses = null;

    public ContentVersionResponse() {
    }
}
