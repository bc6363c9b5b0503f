/*
 * Gson request body for registering an asset: a nested asset (id and room) plus the session token
 * and a management pin.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;

public class AssetRegistrationRequestDetails {
    @SerializedName("asset")
    public AssetRegistrationRequestDetailsAsset asset;

    @SerializedName("sessionToken")
    public String sessionToken = null;
    
    @SerializedName("assetManagementPin")
    public String assetManagementPin = null;
}
