/*
 * Describes a registered asset, with property code, asset key and id, room number and a nested
 * guest profile, each read from the JSON key of the same name; absent keys stay null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class RegisterAssetResponseDetailsAssetContent extends BaseObject {
    @SerializedName("propertyCode")
    public String propertyCode = null;
    @SerializedName("assetKey")
    public String assetKey = null;
    @SerializedName("assetId")
    public String assetId = null;
    @SerializedName("roomNumber")
    public String roomNumber = null;
    @SerializedName("guestProfile")
    public GuestProfileResponseDetailsProfileContent guestProfile = null;
}
