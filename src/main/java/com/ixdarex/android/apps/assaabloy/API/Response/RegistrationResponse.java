/*
 * JSON reply to registerDevice, which Gson fills by matching the SerializedName keys.
 */
package com.ixdarex.android.apps.assaabloy.API.Response;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.assaabloy.Object.BaseObject;

/**
 * Contains device registration information
 * Whether registration was already completed
 */

public class RegistrationResponse extends BaseObject {
    /**
     * Reads false when the reply omits this key.
     */
    @SerializedName("RegistrationAlreadyCompleted")
    public boolean registrationAlreadyCompleted = false;

    /**
     * Null when absent.
     */
    @SerializedName("InvitationCode")
    public String invitationCode = null;
}
