/*
 * Gson-mapped checkout response holding a success flag and content, whose type comes from the
 * api.Responses package rather than this package's class of the same name.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class CartResponseDetailsCheckout {
    @SerializedName("succeeded")
    public boolean succeeded = false;
    @SerializedName("content")
    public com.ixdarex.android.apps.mobilevalethelper.api.Responses.CartResponseDetailsCheckoutContent content = null;
}
