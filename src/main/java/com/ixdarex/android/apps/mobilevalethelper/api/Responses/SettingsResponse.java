/*
 * Top-level settings reply: the base API response fields plus a list of settings detail entries.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingsResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<SettingsResponseDetails> responses = null; /* object[SettingsResponseDetails] */
}
