/*
 * Extends BaseAPIResponse with a "responses" list of RegisterAssetResponseDetails entries, null
 * when the key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegisterAssetResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<RegisterAssetResponseDetails> responses = null;
}
