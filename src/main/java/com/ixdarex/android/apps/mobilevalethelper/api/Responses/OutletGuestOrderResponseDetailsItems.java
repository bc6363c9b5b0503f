/*
 * Pairs inherited base response details with the placed order, held as a GuestOrderContent
 * "content" object.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletGuestOrderResponseDetailsItems extends BaseResponseDetails {
    @SerializedName("content")
    public GuestOrderContent content = null;
}
