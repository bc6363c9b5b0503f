/*
 * Gson-mapped list of periods for one day; it stays null when the JSON omits periods.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AvailabilitySummaryItem {
    @SerializedName("periods")
    public ArrayList<AvailabilitySummaryPeriod> periods = null;
}
