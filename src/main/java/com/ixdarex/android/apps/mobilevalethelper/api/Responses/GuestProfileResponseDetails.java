/*
 * One responses entry holding the guest-profile result under the getGuestProfile key, or null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class GuestProfileResponseDetails {

    @SerializedName("getGuestProfile")
    public GuestProfileResponseDetailsProfile getGuestProfile;

    public GuestProfileResponseDetails() {
    }
}
