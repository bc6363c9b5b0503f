package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Home page result carrying the layout content and a succeeded flag, which is false when the key
 * is missing.
 */
public class HomePageResponseDetailsHomepage {

    @SerializedName("content")
    public HomePageResponseDetailsHomepageContent content;

    @SerializedName("succeeded")
    public boolean succeeded;

    public HomePageResponseDetailsHomepage() {
    }
}
