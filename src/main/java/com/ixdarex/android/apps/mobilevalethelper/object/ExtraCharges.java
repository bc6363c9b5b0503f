package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one extra charge read from JSON by Gson, with a name, code, description, price and tax
 * figure.
 */
public class ExtraCharges extends BaseObject {
    @SerializedName("name")
    public String name = null;
    @SerializedName("tax")
    public float tax = 0;
    @SerializedName("price")
    public float price = 0;
    @SerializedName("code")
    public String code = null;
    @SerializedName("description")
    public String description = null;
}
