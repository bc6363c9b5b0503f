/*
 * Pairs an option code with its value; the code starts as a single space, not null.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class ServiceCheckOutOption
{
    @SerializedName("optionCode")
    public String optionCode = " ";
    @SerializedName("value")
    public String value = null;
}
