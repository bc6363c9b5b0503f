/*
 * Forecast payload with a list of Forecast entries and a separate current entry, both parsed into
 * the same Forecast type.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.Forecast;

import java.util.ArrayList;

public class ForecastResponseDetailsForecastContent extends BaseObject {

    /**
     * Both this list and current stay null when their keys are missing, so check before use.
     */
    @SerializedName("forecast")
    public ArrayList<Forecast> forecast = null;

    @SerializedName("current")
    public Forecast current = null;

    public ForecastResponseDetailsForecastContent() {
    }

}
