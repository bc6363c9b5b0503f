/*
 * Names one delivery point by code and name. areaCode is typed Object, so Gson accepts whatever
 * JSON value kind arrives there.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class DeliveryLocation {
    @SerializedName("code")
    public String code = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("areaCode")
    public Object areaCode = null;
}
