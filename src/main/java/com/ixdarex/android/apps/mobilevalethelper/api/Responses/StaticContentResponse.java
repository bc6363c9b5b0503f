/*
 * Top-level static content reply: base API response fields plus a list of detail entries.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaticContentResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<StaticContentResponseDetails> responses = null;
}
