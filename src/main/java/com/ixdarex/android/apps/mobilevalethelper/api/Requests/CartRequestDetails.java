/*
 * Gson body for a cart request: the session token, the cart's category items and checkout data,
 * and a flag for a validation-only call.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.CartCategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.CartCheckout;

import java.util.ArrayList;

public class CartRequestDetails extends BaseObject {
    @SerializedName("sessionToken")
    public String sessionToken = null;

    /**
     * A primitive, so it is never null and is false unless set.
     */
    @SerializedName("justValidateDeliveryTime")
    public boolean justValidateDeliveryTime = false;

    @SerializedName("categoryItems")
    public ArrayList<CartCategoryItem> categoryItems = null;

    @SerializedName("checkout")
    public CartCheckout checkout = null;
}
