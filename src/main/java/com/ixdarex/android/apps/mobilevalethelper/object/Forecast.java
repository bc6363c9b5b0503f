/*
 * Holds one day's weather forecast read from JSON by Gson, with temperature and wind speed in
 * metric units. Two static helpers convert them to Fahrenheit and miles per hour. The DEG and
 * SPEED constants are pairs of 0 and 1 unit selectors, and nothing in this class reads them.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class Forecast extends BaseObject {
    public static final int DEG_C = 0;
    public static final int DEG_F = 1;
    public static final int SPEED_KM_P_H = 0;
    public static final int SPEED_M_P_H = 1;
    @SerializedName("date")
    public String date = null;
    @SerializedName("currentTemp")
    public int currentTemp = 0;
    @SerializedName("tempMax")
    public int tempMax = 0;
    @SerializedName("tempMin")
    public int tempMin = 0;
    @SerializedName("weatherCode")
    public int weatherCode = 0;
    @SerializedName("weatherIconURL")
    public String weatherIconURL = null;
    @SerializedName("weatherDescripton")
    public String weatherDescripton = null;
    @SerializedName("windSpeedKmph")
    public int windSpeedKmph = 0;
    @SerializedName("windDegree")
    public int windDegree = 0;
    @SerializedName("windDirection")
    public String windDirection = null;
    @SerializedName("rain")
    public int rain = 0;
    @SerializedName("humidity")
    public int humidity = 0;
    @SerializedName("cloudCover")
    public int cloudCover = 0;

    @SerializedName("dayOfWeek")
    public String dayOfWeek = null;

    /**
     * Converts from Celcius to Fahrenheit
     *
     * @return Fahrenheit temperature
     */
    public static int c2F(int temp) {
        // temp * 9 / 5 is integer division, so the fraction is dropped before 32 is added and
        // Math.round receives a whole number: 21 gives 189 / 5 = 37, then 69, where the exact
        // value is 69.8.
        return Math.round( ( temp * 9 / 5 ) + 32 );
    }

    /**
     * Converts from KPH to MPH
     *
     * @return Speed in MPH
     */
    public static int kph2mph(int speed) {
        // Float division followed by rounding to the nearest whole number: 100 km/h gives 62.14,
        // returned as 62.
        return Math.round( speed / 1.609344f );
    }
}
