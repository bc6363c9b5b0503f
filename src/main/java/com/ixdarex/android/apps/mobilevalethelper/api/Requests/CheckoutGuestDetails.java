/*
 * Gson body for a guest checkout, carrying only the session token.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class CheckoutGuestDetails extends BaseObject {
    @SerializedName("sessionToken")
    public String sessionToken = null;
}
