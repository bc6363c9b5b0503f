/*
 * Extends BaseAPIResponse with a "responses" list of SessionInitialiseResponseDetails entries,
 * null when the key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SessionInitialiseResponse extends BaseAPIResponse {
    @SerializedName("responses")
    public ArrayList<SessionInitialiseResponseDetails> responses = null;
}
