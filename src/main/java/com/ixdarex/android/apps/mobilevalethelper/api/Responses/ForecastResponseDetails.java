/*
 * One responses entry holding the forecast result, null when the entry has no getForecast key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ForecastResponseDetails {

    @SerializedName("getForecast")
    public ForecastResponseDetailsForecast getForecast = null;

    public ForecastResponseDetails() {
    }

}
