/*
 * Holds a guest's profile as Gson-mapped fields: title, names, room, check-in state, reservation
 * and language.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class User extends BaseObject
{

    @SerializedName("title")
    public String title = null;
    @SerializedName("firstName")
    public String firstName = null;
    @SerializedName("lastName")
    public String lastName = null;
    @SerializedName("roomNumber")
    public String roomNumber = null;
    @SerializedName("isCheckedIn")
    public boolean isCheckedIn = false;
    @SerializedName("reservationNumber")
    public String reservationNumber = null;
    @SerializedName("languageCode")
    public String languageCode = null;

    /**
     * Sets five fields, with roomNo and language filling roomNumber and languageCode; isCheckedIn
     * stays false and reservationNumber stays null.
     */
    public User(String title, String firstName, String lastName, String roomNo, String language)
    {
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.roomNumber = roomNo;
        this.languageCode = language;
    }
}
