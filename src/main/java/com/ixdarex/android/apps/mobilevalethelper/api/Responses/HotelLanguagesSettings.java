/*
 * Pairs inherited base response details with a "content" object of type
 * HotelLanguagesSettingsContent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class HotelLanguagesSettings extends BaseResponseDetails {
    @SerializedName("content")
    public HotelLanguagesSettingsContent content = null;
}
