/*
 * Each entry exposes the "getOutletSettings" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletSettingsResponseDetails {
    @SerializedName("getOutletSettings")
    public OutletSettingsResponseDetailsSettings getOutletSettings = null;
}
