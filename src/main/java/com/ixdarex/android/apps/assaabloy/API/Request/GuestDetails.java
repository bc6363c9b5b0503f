/*
 * Request body that ApiInterface.requestKey posts as JSON, with each field written under its
 * capitalised SerializedName key.
 */
package com.ixdarex.android.apps.assaabloy.API.Request;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.assaabloy.Object.BaseObject;

/**
 * Contains Guest details for key request
 */
public class GuestDetails extends BaseObject {
    /**
     * Same key as in DeviceRegistrationDetails, so both request bodies identify the device alike.
     */
    @SerializedName("AppDeviceUniqueId")
    public String appDeviceUniqueId = null;
    @SerializedName("ReservationNumber")
    public String reservationNumber = null;
    @SerializedName("RoomNumber")
    public String roomNumber = null;
    @SerializedName("LastName")
    public String lastName = null;

}
