/*
 * One responses entry holding the check-in result under the checkIn key.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class CheckInResponseDetails {

    @SerializedName("checkIn")
    public CheckIn checkIn = null;

}
