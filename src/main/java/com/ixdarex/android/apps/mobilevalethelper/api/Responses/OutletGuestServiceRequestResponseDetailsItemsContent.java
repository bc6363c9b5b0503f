/*
 * Holds a service request id, an order reference and a total, each read from the JSON key of the
 * same name.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletGuestServiceRequestResponseDetailsItemsContent {
    @SerializedName("sosServiceRequestId")
    public String sosServiceRequestId = null;
    @SerializedName("gxpOrderReference")
    public String gxpOrderReference = null;
    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("total")
    public float total = 0.0F;
}
