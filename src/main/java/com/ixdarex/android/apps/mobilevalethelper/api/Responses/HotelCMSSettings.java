/*
 * Hotel CMS settings result: the inherited status fields plus the content holding the setting
 * values.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class HotelCMSSettings extends BaseResponseDetails {

    @SerializedName("content")
    public HotelCMSSettingsContent content = null;

    public HotelCMSSettings() {
    }
}
