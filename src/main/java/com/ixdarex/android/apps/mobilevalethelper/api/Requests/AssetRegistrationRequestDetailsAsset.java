/*
 * Nested asset part of a registration body, holding the asset id and room number, both null by
 * default.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;

public class AssetRegistrationRequestDetailsAsset {
    @SerializedName("assetId")
    public String assetId = null;

    @SerializedName("roomNumber")
    public String roomNumber = null;
}
