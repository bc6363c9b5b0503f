/*
 * Top-level guest-profile response; the profile is reached through responses, then
 * getGuestProfile, then content.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestProfileResponse extends BaseAPIResponse {

    @SerializedName("responses")
    public ArrayList<GuestProfileResponseDetails> responses = null;

    public GuestProfileResponse() {
    }
}
