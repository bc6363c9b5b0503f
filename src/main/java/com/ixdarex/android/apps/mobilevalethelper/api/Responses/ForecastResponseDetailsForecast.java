/*
 * Forecast result adding a content payload to the inherited succeeded, errorCode and areaError
 * status fields.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ForecastResponseDetailsForecast extends BaseResponseDetails {

    @SerializedName("content")
    public ForecastResponseDetailsForecastContent content = null;

    public ForecastResponseDetailsForecast() {
    }

}
