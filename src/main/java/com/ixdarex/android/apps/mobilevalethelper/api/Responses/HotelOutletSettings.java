/*
 * Pairs inherited base response details with a "content" object of type
 * HotelOutletSettingsContent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class HotelOutletSettings extends BaseResponseDetails {
    @SerializedName("content")
    public HotelOutletSettingsContent content = null;
}
