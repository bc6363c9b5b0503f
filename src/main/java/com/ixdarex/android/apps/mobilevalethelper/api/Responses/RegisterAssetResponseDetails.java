/*
 * Each entry exposes the "addAsset" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class RegisterAssetResponseDetails {
    @SerializedName("addAsset")
    public RegisterAssetResponseDetailsAsset addAsset = null;
}
