/*
 * Gson-mapped cart line holding an item code, a quantity and the chosen options; options stays
 * null, not empty, when the JSON omits it.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartCategoryItem{
    @SerializedName("itemCode")
    public String itemCode = null;
    @SerializedName("quantity")
    public int quantity = 0;
    @SerializedName("options")
    public ArrayList<CartCategoryItemOption> options = null;
}
