/*
 * Describes one placed order: its id, two order reference strings, the total, extra charges and
 * items that could not be supplied.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryExtraCharges;
import com.ixdarex.android.apps.mobilevalethelper.object.UnavailableItem;

import java.util.ArrayList;

public class GuestOrderContent {

    @SerializedName("id")
    public String id = null;

    @SerializedName("posOrderReference")
    public String posOrderReference = null;

    @SerializedName("gxpOrderReference")
    public String gxpOrderReference = null;

    /**
     * Float defaulting to 0 when the key is missing; both lists below stay null in that case.
     */
    @SerializedName("total")
    public float total = 0;

    @SerializedName("extraCharges")
    public ArrayList<OrderHistoryExtraCharges> extraCharges = null;

    @SerializedName("unavailableItems")
    public ArrayList<UnavailableItem> unavailableItems;

}
