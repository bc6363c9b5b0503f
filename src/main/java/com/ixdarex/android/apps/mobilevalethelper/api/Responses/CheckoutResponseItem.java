/*
 * One responses entry carrying the check-out result under the checkOut key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class CheckoutResponseItem {

    @SerializedName("checkOut")
    public CheckOut checkOut;

    public CheckoutResponseItem() {
    }

}
