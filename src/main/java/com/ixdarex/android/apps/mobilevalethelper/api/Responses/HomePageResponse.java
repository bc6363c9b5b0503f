/*
 * Top-level home page response; the layout sits under responses, then getHomepage or
 * getHomepageByGuest, then content.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<HomePageResponseDetails> responses = null;

    public HomePageResponse() {
    }

}
