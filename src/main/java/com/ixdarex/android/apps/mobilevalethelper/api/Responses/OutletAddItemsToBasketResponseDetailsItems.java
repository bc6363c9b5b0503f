/*
 * Pairs inherited base response details with the basket state, held as a BasketContent "content"
 * object.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletAddItemsToBasketResponseDetailsItems extends BaseResponseDetails {
    @SerializedName("content")
    public BasketContent content = null;
}
