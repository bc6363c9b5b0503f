/*
 * Pairs inherited base response details with a "content" object holding the created request's
 * references and total.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletGuestServiceRequestResponseDetailsItems extends BaseResponseDetails {
    @SerializedName("content")
    public OutletGuestServiceRequestResponseDetailsItemsContent content = null;
}
