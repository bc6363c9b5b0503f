/*
 * Pairs inherited base response details with a "content" object that holds the outlet settings
 * list.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletSettingsResponseDetailsSettings extends BaseResponseDetails {
    @SerializedName("content")
    public OutletSettingsResponseDetailsSettingsContent content = null;
}
