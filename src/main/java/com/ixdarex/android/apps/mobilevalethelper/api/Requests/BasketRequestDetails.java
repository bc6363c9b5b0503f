/*
 * Gson body describing a basket: the session token, delivery location, type and time, and the list
 * of BasketRequestItem entries.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

import java.util.ArrayList;

public class BasketRequestDetails extends BaseObject {
    @SerializedName("sessionToken")
    public String sessionToken = null;

    @SerializedName("deliveryLocationCode")
    public String deliveryLocationCode = null;

    @SerializedName("deliveryType")
    public String deliveryType = null;

    /**
     * Typed as a String, so Gson writes it as a JSON string rather than a boolean.
     */
    @SerializedName("deliverLater")
    public String deliverLater = null;

    /**
     * A primitive, so it can never be null and is false unless set.
     */
    @SerializedName("isDeliveryDateTimeUtc")
    public boolean isDeliveryDateTimeUtc = false;

    @SerializedName("deliveryDateTime")
    public String deliveryDateTime = null;

    @SerializedName("items")
    public ArrayList<BasketRequestItem> items = null;
}
