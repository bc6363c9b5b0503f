/*
 * Hotel cart settings result: the inherited status fields plus a HotelCartSettingsContent payload,
 * null when absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class HotelCartSettings extends BaseResponseDetails {

    @SerializedName("content")
    public HotelCartSettingsContent content = null;

    public HotelCartSettings() {
    }
}
