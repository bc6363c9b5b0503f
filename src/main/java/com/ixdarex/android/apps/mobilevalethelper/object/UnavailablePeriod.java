/*
 * Holds one period's start and end times as strings, and is visible only within this package.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

class UnavailablePeriod {
    @SerializedName("startTime")
    public String startTime = null;
    @SerializedName("endTime")
    public String endTime = null;
}
