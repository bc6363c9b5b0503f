/*
 * A modifier option entry that also carries a posItemCode, besides the inherited modifier and
 * option codes.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;

public class BasketRequestItemOption extends ServiceRequestItemOption {
    @SerializedName("posItemCode")
    public String posItemCode = null;
}
