/*
 * Pairs inherited base response details with a "content" object that holds the outlets.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletsResponseDetailsOutlets extends BaseResponseDetails {
    @SerializedName("content")
    public OutletsResponseDetailsOutletsContent content = null;
}
