/*
 * The result arrives under the "getOutlets" key, the same key that OutletsResponseDetails reads.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletDeliveryLocationsResponseDetails {
    @SerializedName("getOutlets")
    public OutletDeliveryLocationsResponseDetailsLocations getOutlets = null;
}
