/*
 * Pairs inherited base response details with a "content" object that describes the registered
 * asset.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class RegisterAssetResponseDetailsAsset extends BaseResponseDetails {
    @SerializedName("content")
    public RegisterAssetResponseDetailsAssetContent content = null;
}
