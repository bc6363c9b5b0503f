/*
 * Gson-mapped period whose start and end are minute counts; format renders the period as
 * HH:MM-HH:MM text.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class AvailabilitySummaryPeriod {
    @SerializedName("start")
    public int start = 0;
    @SerializedName("end")
    public int end = 0;

    public String format () {
        return formatValue(start) + "-" + formatValue(end);
    }

    private String formatValue (int value) {
        // For example, 570 gives hour 9 and minute 30, so "09:30"; a value of 1440 or more gives
        // an hour past 23.
        final int hour = Math.abs(value / 60);
        final int min = value % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, min);
    }
}
