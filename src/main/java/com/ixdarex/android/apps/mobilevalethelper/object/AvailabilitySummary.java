/*
 * Gson-mapped weekly availability, with one AvailabilitySummaryItem per weekday read from its
 * lowercase day key. Any day missing from the JSON stays null, so each field needs a null check
 * before its periods are read.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class AvailabilitySummary {
    @SerializedName("monday")
    public AvailabilitySummaryItem monday = null;
    @SerializedName("tuesday")
    public AvailabilitySummaryItem tuesday = null;
    @SerializedName("wednesday")
    public AvailabilitySummaryItem wednesday = null;
    @SerializedName("thursday")
    public AvailabilitySummaryItem thursday = null;
    @SerializedName("friday")
    public AvailabilitySummaryItem friday = null;
    @SerializedName("saturday")
    public AvailabilitySummaryItem saturday = null;
    @SerializedName("sunday")
    public AvailabilitySummaryItem sunday = null;
}
