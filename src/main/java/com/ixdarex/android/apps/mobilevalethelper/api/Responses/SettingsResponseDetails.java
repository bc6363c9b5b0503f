/*
 * One settings entry holding up to five typed groups (property, CMS, cart, languages and outlet
 * settings), each read from the JSON key of the same name and left null when nothing fills it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SettingsResponseDetails {
    @SerializedName("getPropertySettings")
    public HotelPropertySettings getPropertySettings = null;
    @SerializedName("getCMSSettings")
    public HotelCMSSettings getCMSSettings = null;
    @SerializedName("getCartSettings")
    public HotelCartSettings getCartSettings = null;
    @SerializedName("getLanguages")
    public HotelLanguagesSettings getLanguages = null;
    @SerializedName("getOutletSettings")
    public HotelOutletSettings getOutletSettings = null;
}
