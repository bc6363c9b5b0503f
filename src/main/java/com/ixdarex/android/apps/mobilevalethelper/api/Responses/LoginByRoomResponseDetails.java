/*
 * Each entry exposes the "loginGuestByRoom" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class LoginByRoomResponseDetails {
    @SerializedName("loginGuestByRoom")
    public LoginByRoomResponseDetailsGuestByRoom loginGuestByRoom = null;
}
