/*
 * Extends BaseAPIResponse with a "responses" list of SectionsResponseDetails entries, null when
 * the key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionsResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<SectionsResponseDetails> responses = null;
}
