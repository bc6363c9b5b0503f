/*
 * Gson body for logging in with a last name and room number, plus the session token.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class LoginByRoomRequestDetails extends BaseObject {
    @SerializedName("lastName")
    public String lastName = null;

    @SerializedName("roomNumber")
    public String roomNumber = null;

    @SerializedName("sessionToken")
    public String sessionToken = null;
}
