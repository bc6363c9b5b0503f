/*
 * Gson body that places an order from a basket: the basket code, the delivery time and whether it
 * is UTC, a comment, the guest count, the payment type and reference, and the form answers.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.PaymentType;

public class OrderRequestDetails extends BaseObject {
    @SerializedName("sessionToken")
    public String sessionToken = null;
    
    @SerializedName("basketCode")
    public String basketCode = null;
    
    @SerializedName("deliveryDateTime")
    public String deliveryDateTime = null;

    @SerializedName("isDeliveryDateTimeUtc")
    public boolean isDeliveryDateTimeUtc = false;

    @SerializedName("comment")
    public String comment = null;

    /**
     * Stays 0 unless set.
     */
    @SerializedName("numberOfGuests")
    public int numberOfGuests = 0;

    /**
     * Defaults to the PaymentType.Open constant and is sent as an int.
     */
    @SerializedName("paymentType")
    public int paymentType = PaymentType.Open;

    @SerializedName("paymentReferenceNumber")
    public String paymentReferenceNumber = null;

    /**
     * A raw Gson JsonObject, so its keys and values appear in the body as built.
     */
    @SerializedName("orderFormDetailsDictionary")
    public JsonObject orderFormDetailsDictionary = null;
}
