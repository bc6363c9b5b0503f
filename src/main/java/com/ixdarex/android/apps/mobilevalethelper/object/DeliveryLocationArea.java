package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Groups delivery locations under one area code and name, with a single delivery charge for the
 * whole area.
 */
public class DeliveryLocationArea {
    @SerializedName("code")
    public String code = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("deliveryCharge")
    public float deliveryCharge = 0;
    @SerializedName("deliveryLocations")
    public ArrayList<DeliveryLocation> deliveryLocations = null;
}
