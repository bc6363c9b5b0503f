/*
 * Maps two JSON keys, for a verified and a non-verified guest order, to one result type; whichever
 * key is absent leaves its field null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletGuestOrderResponseDetails {
    @SerializedName("placeNonVerifiedGuestOrderAsync")
    public OutletGuestOrderResponseDetailsItems placeNonVerifiedGuestOrderAsync = null;
    @SerializedName("placeVerifiedGuestOrderAsync")
    public OutletGuestOrderResponseDetailsItems placeVerifiedGuestOrderAsync = null;
}
