/*
 * Innermost session status content: a single roomStatus string, initialised to null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SessionInitialiseResponseDetailsStatusContent {
    @SerializedName("roomStatus")
    public String roomStatus = null;
}
