/*
 * Guest-profile result that declares its own succeeded, errorCode and areaError fields, with the
 * same JSON keys as BaseResponseDetails, instead of extending it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class GuestProfileResponseDetailsProfile {

    @SerializedName("content")
    public GuestProfileResponseDetailsProfileContent content;

    /**
     * False when the key is missing, so an incomplete result reads as failed.
     */
    @SerializedName("succeeded")
    public boolean succeeded;

    @SerializedName("errorCode")
    public String errorCode = null;

    @SerializedName("areaError")
    public String areaError = null;

    public GuestProfileResponseDetailsProfile() {
    }
}
