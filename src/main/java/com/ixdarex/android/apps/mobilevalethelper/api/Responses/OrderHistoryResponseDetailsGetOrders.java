/*
 * Pairs inherited base response details with a "content" object that holds the orders list.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryResponseDetailsGetOrders extends BaseResponseDetails {
    @SerializedName("content")
    public OrderHistoryResponseDetailsGetOrdersContent content = null;
}
