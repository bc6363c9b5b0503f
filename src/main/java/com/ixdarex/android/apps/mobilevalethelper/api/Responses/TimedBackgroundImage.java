/*
 * Background image entry: an image URL with integer start and end times bounding it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class TimedBackgroundImage {
    @SerializedName("startTime")
    public int startTime;
    @SerializedName("endTime")
    public int endTime;
    @SerializedName("url")
    public String url;
}
