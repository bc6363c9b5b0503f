/*
 * Top-level forecast response; forecast data sits under responses, then getForecast, then content.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForecastResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<ForecastResponseDetails> responses = null;

    public ForecastResponse() {
    }
}
