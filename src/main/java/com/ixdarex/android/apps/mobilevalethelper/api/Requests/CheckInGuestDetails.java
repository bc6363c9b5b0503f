/*
 * Gson body for a guest check-in by last name and booking reference. Those two JSON keys are
 * capitalised, unlike sessionToken.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class CheckInGuestDetails extends BaseObject {
    @SerializedName("LastName")
    public String lastName = null;

    @SerializedName("BookingReference")
    public String bookingReference = null;

    @SerializedName("sessionToken")
    public String sessionToken = null;
}
