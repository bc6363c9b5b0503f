/*
 * Bundles what a service checkout carries: the delivery time as a string, the item code, a pin, a
 * session token and the chosen options as ServiceCheckOutOption pairs.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceCheckOut extends BaseObject
{

    @SerializedName("deliveryDateTime")
    public String deliveryDateTime = null;
    @SerializedName("categoryItemCode")
    public String categoryItemCode = null;
    @SerializedName("pin")
    public String pin = null;
    @SerializedName("sessionToken")
    public String sessionToken = null;
    @SerializedName("options")
    public ArrayList<ServiceCheckOutOption> options = null;

}
