/*
 * Describes one speed-dial entry: a name, a number, an icon as an int and a sort order.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class SpeedDialOption {

    /**
     * order starts at 999, but the constructor always replaces it.
     */
    @SerializedName("order")
    public int order = 999;
    @SerializedName("name")
    public String name = null;
    @SerializedName("number")
    public String number = null;
    @SerializedName("icon")
    public int icon = 0;

    public SpeedDialOption(int order, String Name, String Number, int Icon) {
        this.order = order;
        this.name = Name;
        this.number = Number;
        this.icon = Icon;
    }
}
