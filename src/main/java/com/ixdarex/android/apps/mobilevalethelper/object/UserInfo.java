/*
 * Holds a guest's room, title, names, language and two URLs. Its JSON keys are capitalised, such
 * as RoomNumber and Firstname, unlike the camel-case keys of User.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseObject {

    @SerializedName("RoomNumber")
    public String RoomNumber = null;
    @SerializedName("Title")
    public String Title = null;
    @SerializedName("Firstname")
    public String Firstname = null;
    @SerializedName("Lastname")
    public String Lastname = null;
    @SerializedName("Language")
    public String Language = null;
    @SerializedName("Url")
    public String Url = null;
    @SerializedName("IframeUrl")
    public String IframeUrl = null;

    /**
     * Stores all seven arguments in the order given, room number first, with no checks.
     */
    public UserInfo(String roomNumber, String title, String firstname, String lastname, String language, String url, String iframeUrl) {

        this.RoomNumber = roomNumber;
        this.Title = title;
        this.Firstname = firstname;
        this.Lastname = lastname;
        this.Language = language;
        this.Url = url;
        this.IframeUrl = iframeUrl;
    }
}
