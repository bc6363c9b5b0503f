package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

/**
 * Checkout request serialized by Gson, carrying a pin, comment, guest count and delivery time as
 * text; isDeliveryDateTimeUtc tells whether that text is in UTC.
 */
public class CartCheckout extends BaseObject {
    @SerializedName("pin")
    public String pin = null;
    @SerializedName("comment")
    public String comment = null;
    @SerializedName("numberOfGuests")
    public int numberOfGuests = 0;
    @SerializedName("deliveryDateTime")
    public String deliveryDateTime = null;
    @SerializedName("isDeliveryDateTimeUtc")
    public boolean isDeliveryDateTimeUtc = false;
}
