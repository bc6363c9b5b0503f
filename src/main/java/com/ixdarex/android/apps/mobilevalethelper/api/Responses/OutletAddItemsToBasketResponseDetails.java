/*
 * Each entry exposes the "addItemsToBasketAsync" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletAddItemsToBasketResponseDetails {
    @SerializedName("addItemsToBasketAsync")
    public OutletAddItemsToBasketResponseDetailsItems addItemsToBasketAsync = null;
}
