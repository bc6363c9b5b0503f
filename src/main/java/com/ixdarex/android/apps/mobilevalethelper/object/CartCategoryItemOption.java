/*
 * One chosen option as a code and value pair; the JSON keys are capitalised as Code and Value.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class CartCategoryItemOption {
    @SerializedName("Code")
    public String code = null;
    @SerializedName("Value")
    public String value = null;
}
