/*
 * Gson body for a single service request: the session token, delivery type, location and time,
 * guest count, form answers and one ServiceRequestItem.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class ServiceRequestDetails extends BaseObject {
    @SerializedName("sessionToken")
    public String sessionToken = null;
    @SerializedName("deliveryType")
    public String deliveryType = null;

    @SerializedName("deliveryLocationCode")
    public String deliveryLocationCode = null;

    @SerializedName("deliverLater")
    public String deliverLater = null;

    @SerializedName("deliveryDateTime")
    public String deliveryDateTime = null;

    /**
     * A primitive, so it is never null and is false unless set.
     */
    @SerializedName("isDeliveryDateTimeUtc")
    public boolean isDeliveryDateTimeUtc = false;

    @SerializedName("numberOfGuests")
    public int numberOfGuests = 0;

    @SerializedName("orderFormDetailsDictionary")
    public JsonObject orderFormDetailsDictionary = null;

    /**
     * Holds exactly one item, unlike the basket body, which holds a list.
     */
    @SerializedName("item")
    public ServiceRequestItem item = null;
}
