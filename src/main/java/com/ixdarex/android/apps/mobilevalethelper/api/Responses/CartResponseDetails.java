/*
 * One responses entry of a cart response, holding the checkout result under the checkout key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class CartResponseDetails {

    @SerializedName("checkout")
    public CartResponseDetailsCheckout checkout;

    public CartResponseDetails() {
    }

}
