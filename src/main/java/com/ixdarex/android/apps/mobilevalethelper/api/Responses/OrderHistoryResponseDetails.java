/*
 * Each entry exposes the "getOrders" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryResponseDetails {
    @SerializedName("getOrders")
    public OrderHistoryResponseDetailsGetOrders getOrders = null;
}
