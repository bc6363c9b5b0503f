/*
 * Guest profile as parsed from JSON: name and language, room and reservation numbers, and stay
 * dates.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class GuestProfileResponseDetailsProfileContent extends BaseObject {

    /**
     * Primitive int, so a missing guestId reads as 0 rather than null.
     */
    @SerializedName("guestId")
    public int guestId;

    @SerializedName("languageCode")
    public String languageCode;

    @SerializedName("title")
    public String title;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    /**
     * Room and reservation numbers are strings, so their values pass through without numeric
     * conversion.
     */
    @SerializedName("roomNumber")
    public String roomNumber;

    @SerializedName("reservationNumber")
    public String reservationNumber;

    /**
     * All four dates are kept as raw strings; nothing here parses or validates them, and each is
     * null when absent.
     */
    @SerializedName("arrivalDate")
    public String arrivalDate;

    @SerializedName("departureDate")
    public String departureDate;

    @SerializedName("checkInDate")
    public String checkInDate;

    @SerializedName("checkOutDate")
    public String checkOutDate;

    public GuestProfileResponseDetailsProfileContent() {
    }

}
