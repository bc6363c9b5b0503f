/*
 * Basket contents parsed from JSON: several money amounts, a basket code and the item list.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

import java.util.ArrayList;

public class BasketContent extends BaseObject {

    /**
     * Amounts are float and default to 0 when the key is missing, so sums of them can carry
     * rounding error.
     */
    @SerializedName("total")
    public float total = 0;

    @SerializedName("deliveryChargeAmount")
    public float deliveryChargeAmount = 0;

    @SerializedName("posTaxChargeAmount")
    public float posTaxChargeAmount = 0;

    @SerializedName("posTotalSurcharge")
    public float posTotalSurcharge = 0;

    @SerializedName("gxpFlatExtraCharges")
    public float gxpFlatExtraCharges = 0;

    @SerializedName("gxpTaxForExtraCharges")
    public float gxpTaxForExtraCharges = 0;

    @SerializedName("basketCode")
    public String basketCode = null;

    /**
     * Stays null when the key is absent, so check it before iterating.
     */
    @SerializedName("items")
    public ArrayList<BasketItem> items = null;
}
