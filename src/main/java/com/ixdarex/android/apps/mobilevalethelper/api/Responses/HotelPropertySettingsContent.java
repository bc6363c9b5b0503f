/*
 * Gson model for property-level settings: identity, city, currency, location, number formatting
 * and timezone, each filled from the JSON key of the same name.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class HotelPropertySettingsContent extends BaseObject {
    @SerializedName("hotelCode")
    public String hotelCode = null;
    @SerializedName("hotelName")
    public String hotelName = null;
    @SerializedName("hotelCityName")
    public String hotelCityName = null;
    @SerializedName("currencySymbol")
    public String currencySymbol = null;
    @SerializedName("currencyCode")
    public String currencyCode = null;
    @SerializedName("metricsFormat")
    public String metricsFormat = null;
    /**
     * A missing coordinate stays 0, which cannot be told apart from a real zero value.
     */
    @SerializedName("latitude")
    public double latitude = 0;
    @SerializedName("longitude")
    public double longitude = 0;
    /**
     * Defaults to 2 when the key is absent, while the other numbers here default to 0.
     */
    @SerializedName("numberOfDecimals")
    public int numberOfDecimals = 2;
    @SerializedName("checkInDateThreshold")
    public int checkInDateThreshold = 0;
    @SerializedName("timezone")
    public String timezone = null;
}
