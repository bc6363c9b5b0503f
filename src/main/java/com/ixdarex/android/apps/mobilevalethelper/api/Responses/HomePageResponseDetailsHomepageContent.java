/*
 * Home page layout parsed from JSON: quick-launch entries, widgets and timed background images.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;

import java.util.ArrayList;

public class HomePageResponseDetailsHomepageContent extends BaseObject {

    /**
     * Starts as an empty list, so when the key is missing callers can still iterate without a null
     * check.
     */
    @SerializedName("quicklaunches")
    public ArrayList<HomePageQuickLaunch> quicklaunches = new ArrayList<>();

    @SerializedName("widgets")
    public ArrayList<HomePageWidget> widgets = new ArrayList<>();

    /**
     * Unlike the two lists above it has no initializer, so it is null when the key is missing.
     */
    @SerializedName("timedBackgroundImages")
    public ArrayList<TimedBackgroundImage> timedBackgroundImages;

    public HomePageResponseDetailsHomepageContent() {
    }

}
