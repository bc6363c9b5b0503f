/*
 * Pairs inherited base response details with a "content" object that holds the delivery location
 * areas.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletDeliveryLocationsResponseDetailsLocations extends BaseResponseDetails {
    @SerializedName("content")
    public OutletDeliveryLocationsResponseDetailsLocationsContent content = null;
}
