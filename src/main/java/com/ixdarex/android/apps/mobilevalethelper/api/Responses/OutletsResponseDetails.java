/*
 * Exposes the "getOutlets" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletsResponseDetails {
    @SerializedName("getOutlets")
    public OutletsResponseDetailsOutlets getOutlets = null;
}
