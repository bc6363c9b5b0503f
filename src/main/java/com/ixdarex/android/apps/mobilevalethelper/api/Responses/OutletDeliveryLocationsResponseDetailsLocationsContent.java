/*
 * Holds DeliveryLocationArea objects from the "deliveryLocationAreas" array; the list is null, not
 * empty, when the key is missing, so callers must check before iterating.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;

import java.util.ArrayList;

public class OutletDeliveryLocationsResponseDetailsLocationsContent extends BaseObject {
    @SerializedName("deliveryLocationAreas")
    public ArrayList<DeliveryLocationArea> deliveryLocationAreas = null;
}
