/*
 * Holds property-level settings (name, city, time zone, currency symbol, metrics format, decimal
 * count) in static fields. Each getter returns its field when it is set. Otherwise it calls
 * ContentManager.getPropertySettings, reads the field again, and then falls back to a fixed
 * default.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelPropertySettingsContent;

import java.util.Locale;

public class PropertyManager extends BaseManager {


    public static HotelPropertySettingsContent mPropertySettings;
    public static HotelCMSSettingsContent mHotelCMSSettings;

    static String mTimeZone; // for "Europe/London" Format
    static String mPropertyName;
    static String mPropertyCityName = "";
    static double mCurrentLocationLat, mCurrentLocationLng;

    static String mMetricsFormat; // e.g. "European"

    static String mDefaultCurrencySymbol;

    // -1 is to identify if its not set, and if its retrieved from api, this value should not be less than 0
    static int mNumberOfDecimals = -1;


    /**
     * Returns "" when the name is still null after the refresh.
     */
    public static String getPropertyName() {
        if(mPropertyName != null)
            return mPropertyName;
        else {
            ContentManager.getPropertySettings();
            if(mPropertyName != null)
                return mPropertyName;
        }
        return "";
    }

    public static String getPropertyCityName() {
        if(!TextUtils.isEmpty(mPropertyCityName))
            return mPropertyCityName;
        else {
           ContentManager.getPropertySettings();
            // After the refresh only null is tested, so an empty city name comes back as "" either
            // way.
            if(mPropertyCityName != null)
                return mPropertyCityName;
        }
        return "";
    }

    public static String getDefaultCurrencySymbol() {
        if(!TextUtils.isEmpty(mDefaultCurrencySymbol))
            return mDefaultCurrencySymbol;
        else {
            ContentManager.getPropertySettings();
            // Only a null symbol after the refresh yields "£"; an empty symbol is returned as the
            // empty string.
            if(mDefaultCurrencySymbol != null)
                return mDefaultCurrencySymbol;
        }
        return "£";
    }


    public static String getPropertyTimeZone() {
        if(mTimeZone != null) {
            return mTimeZone;
        }
        else {
            ContentManager.getPropertySettings();
            if(mTimeZone != null)
                return mTimeZone;
        }

        return "Europe/London";
    }

    public static String formatDecimalValue(float input){

        // The refresh runs on each call while the count is still -1.
        if(mNumberOfDecimals == -1)
            ContentManager.getPropertySettings();

        String pattern;
        switch (mNumberOfDecimals){
            case 0:
                pattern = "%.0f";
                break;
            case 1:
                pattern = "%.1f";
                break;
            case 2:
            // Any count other than 0 or 1, including -1 when the refresh left it unset, uses two
            // decimals; with a count of 1, 3.456f becomes "3.5".
            default:
                pattern = "%.2f";
                break;
        }

        // The device locale sets the decimal mark, so "3.5" shows as "3,5" under a locale such as
        // German.
        return String.format(Locale.getDefault(), pattern, input);
    }

    public static String getDefaultMetricsFormat(){
        if(!TextUtils.isEmpty(mMetricsFormat)){
            return mMetricsFormat;
        }
        else {
            ContentManager.getPropertySettings();
            // Unlike the other getters, emptiness is rechecked after the refresh, so an empty
            // value also gives "European".
            if(TextUtils.isEmpty(mMetricsFormat))
                return "European";
            else
                return mMetricsFormat;
        }
    }

}
