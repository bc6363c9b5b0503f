/*
 * Top-level response giving a room and a device id as strings, next to the inherited envelope
 * fields.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class GVRoomDetailsResponse extends BaseAPIResponse {

    @SerializedName("room")
    public String room = null;

    @SerializedName("device_id")
    public String device_id = null;

    public GVRoomDetailsResponse() {
    }

}
