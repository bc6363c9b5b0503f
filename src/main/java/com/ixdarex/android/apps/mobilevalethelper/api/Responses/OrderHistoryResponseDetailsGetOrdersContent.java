/*
 * Holds the orders as OrderHistoryItem objects from the "orders" array; a missing key leaves the
 * list null rather than empty, so check before iterating.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;

import java.util.ArrayList;

public class OrderHistoryResponseDetailsGetOrdersContent extends BaseObject {
    @SerializedName("orders")
    public ArrayList<OrderHistoryItem> orders = null;
}
