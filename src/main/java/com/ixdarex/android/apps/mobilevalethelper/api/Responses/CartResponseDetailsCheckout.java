/*
 * Checkout result carrying its content and a succeeded flag, which is false when the JSON omits
 * it.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class CartResponseDetailsCheckout {

    @SerializedName("content")
    public CartResponseDetailsCheckoutContent content;

    @SerializedName("succeeded")
    public boolean succeeded;

    public CartResponseDetailsCheckout() {
    }

}
