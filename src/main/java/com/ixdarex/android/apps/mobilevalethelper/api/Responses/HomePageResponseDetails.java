/*
 * One responses entry; both fields share one result type, and whichever key was sent is filled
 * while the other stays null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class HomePageResponseDetails {

    @SerializedName("getHomepage")
    public HomePageResponseDetailsHomepage getHomepage;

    @SerializedName("getHomepageByGuest")
    public HomePageResponseDetailsHomepage getHomepageByGuest;

    public HomePageResponseDetails() {
    }

}
