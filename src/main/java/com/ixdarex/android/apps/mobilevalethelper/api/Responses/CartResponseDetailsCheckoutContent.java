/*
 * Checkout payload listing the orders that were created and any items that could not be supplied.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.Order;
import com.ixdarex.android.apps.mobilevalethelper.object.UnavailableItem;

import java.util.ArrayList;

public class CartResponseDetailsCheckoutContent {

    /**
     * Both lists stay null when their keys are missing, so check each before iterating.
     */
    @SerializedName("unavailableItems")
    public ArrayList<UnavailableItem> unavailableItems = null;

    @SerializedName("orders")
    public ArrayList<Order> orders = null;

    public CartResponseDetailsCheckoutContent() {
    }

}
