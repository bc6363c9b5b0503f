/*
 * Gson-mapped checkout result listing the placed orders and the unavailable items; either list is
 * null when its key is absent.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartResponseDetailsCheckoutContent {
    @SerializedName("orders")
    public ArrayList<Order> orders = null;
    @SerializedName("unavailableItems")
    public ArrayList<UnavailableItem> unavailableItems = null;
}
