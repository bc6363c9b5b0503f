/*
 * Decides whether a section or category item is open at a given moment, and lists its time periods
 * for that weekday. Each summary holds one entry per weekday whose periods are minute-of-day
 * ranges. The date is split into a Calendar weekday and minute of day, and that is matched against
 * those ranges. An item's own schedule overrides its section's, but a section that answers
 * NOT_AVAILABLE blocks the item outright. N_A means no data was found, and callers fall back to
 * the next level on it.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.object.AvailabilitySummary;
import com.ixdarex.android.apps.mobilevalethelper.object.AvailabilitySummaryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.AvailabilitySummaryPeriod;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AvailabilityUtils {

    /**
     * Three-way result: AVAILABLE and NOT_AVAILABLE come only from matching real periods, while
     * N_A marks missing input or no schedule for that day, so N_A is never a closed answer.
     */
    public enum Availability {
        AVAILABLE,
        NOT_AVAILABLE,
        N_A
    }

    // Public Methods *************************************************************************************************

    public static Availability isCategoryItemAvailable(Section section, CategoryItem categoryItem, Date date) {
        // A null item or date gives N_A before any lookup; with a null section, the item's
        // sectionCode is used to fetch one from ContentManager.
        if (categoryItem == null || date == null) {
            return Availability.N_A;
        }

        if (section == null) {
            section = ContentManager.getSection(categoryItem.sectionCode);
        }

        // The section is checked first so a closed section wins over any item schedule, e.g. a
        // section NOT_AVAILABLE at 23:00 returns NOT_AVAILABLE even if the item lists 1320 to
        // 1439.
        Availability sectionAvailable = isSectionAvailable(section, date);
        if (sectionAvailable == Availability.NOT_AVAILABLE) {
            return Availability.NOT_AVAILABLE;
        }

        Availability itemAvailable = checkAvailabilitySummary(categoryItem.availabilitySummary, date);
        // An item answer of AVAILABLE or NOT_AVAILABLE overrides the section; only N_A falls back
        // to the section result, which here can only be AVAILABLE or N_A.
        if (itemAvailable != Availability.N_A) {
            return itemAvailable;
        } else {
            return sectionAvailable;
        }
    }

    public static Availability isSectionAvailable(Section section, Date date) {
        if (section == null || date == null) {
            return Availability.N_A;
        } else {
            return checkAvailabilitySummary(section.availabilitySummary, date);
        }
    }

    public static ArrayList<String> getCategoryItemAvailabilityPeriods(Section section, CategoryItem categoryItem, Date date) {
        // categoryItem must be non-null, since its fields are read below without a check.
        if (date == null) {
            return null;
        }

        // The item's own periods are preferred; a null or empty list from them falls through to
        // the section's periods for the same weekday.
        if (categoryItem.availabilitySummary != null) {
            ArrayList<String> datesList = createAvailabilityPeriods(categoryItem.availabilitySummary, date);
            if (datesList != null && datesList.size() > 0) {
                return datesList;
            }
        }

        if (section == null) {
            section = ContentManager.getSection(categoryItem.sectionCode);
        }

        // May return null when the section, its summary or that weekday's entry is missing.
        return getSectionAvailabilityPeriods(section, date);
    }

    // Private Methods ************************************************************************************************

    private static Availability checkAvailabilitySummary(AvailabilitySummary availabilitySummary, Date date) {
        if (availabilitySummary != null) {
            int minutes;
            // Calendar.getInstance uses the default time zone, so weekday and minute of day follow
            // the device settings.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Minute of day, 0 to 1439; e.g. 14:30 gives 14 * 60 + 30 = 870.
            minutes = hourOfDay * 60 + minute;

            // A missing weekday field means no data for that day and yields N_A rather than
            // NOT_AVAILABLE.
            switch (day) {
                case Calendar.MONDAY:{
                    if(availabilitySummary.monday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.monday, minutes);
                    }
                }
                case Calendar.TUESDAY:{
                    if(availabilitySummary.tuesday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.tuesday, minutes);
                    }
                }
                case Calendar.WEDNESDAY:{
                    if(availabilitySummary.wednesday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.wednesday, minutes);
                    }
                }
                case Calendar.THURSDAY:{
                    if(availabilitySummary.thursday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.thursday, minutes);
                    }
                }
                case Calendar.FRIDAY:{
                    if(availabilitySummary.friday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.friday, minutes);
                    }
                }
                case Calendar.SATURDAY:{
                    if(availabilitySummary.saturday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.saturday, minutes);
                    }
                }
                case Calendar.SUNDAY:{
                    if(availabilitySummary.sunday == null){
                        return Availability.N_A;
                    } else {
                        return checkAvailabilityDaySlots(availabilitySummary.sunday, minutes);
                    }
                }
                default:{
                    return Availability.N_A;
                }
            }
        } else {
            return Availability.N_A;
        }
    }

    private static Availability checkAvailabilityDaySlots(AvailabilitySummaryItem availabilitySummaryItem, int minutes) {
        // A day entry without periods counts as no data, not as closed.
        if (availabilitySummaryItem == null || availabilitySummaryItem.periods == null || availabilitySummaryItem.periods.size() <= 0) {
            return Availability.N_A;
        }

        for (AvailabilitySummaryPeriod availabilitySummaryPeriod : availabilitySummaryItem.periods) {
            // Both bounds are inclusive: a period 540 to 1020 matches 9:00 (540) and 17:00 (1020).
            if (minutes >= availabilitySummaryPeriod.start && minutes <= availabilitySummaryPeriod.end) {
                return Availability.AVAILABLE;
            }
        }

        // Periods exist but none contains the minute, which is the only path to an explicit closed
        // answer.
        return Availability.NOT_AVAILABLE;
    }

    private static ArrayList<String> getSectionAvailabilityPeriods(Section section, Date date) {
        // Missing input gives null rather than an empty list.
        if (date == null || section == null || section.availabilitySummary == null) {
            return null;
        }

        return createAvailabilityPeriods(section.availabilitySummary, date);
    }

    private static ArrayList<String> createAvailabilityPeriods(AvailabilitySummary availabilitySummary, Date date) {
        // Uses the same default-zone weekday lookup as checkAvailabilitySummary;
        // availabilitySummary must be non-null because its fields are read directly.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.MONDAY:{
                return createAvailabilityPeriods(availabilitySummary.monday);
            }
            case Calendar.TUESDAY:{
                return createAvailabilityPeriods(availabilitySummary.tuesday);
            }
            case Calendar.WEDNESDAY:{
                return createAvailabilityPeriods(availabilitySummary.wednesday);
            }
            case Calendar.THURSDAY:{
                return createAvailabilityPeriods(availabilitySummary.thursday);
            }
            case Calendar.FRIDAY:{
                return createAvailabilityPeriods(availabilitySummary.friday);
            }
            case Calendar.SATURDAY:{
                return createAvailabilityPeriods(availabilitySummary.saturday);
            }
            case Calendar.SUNDAY: {
                return createAvailabilityPeriods(availabilitySummary.sunday);
            }
            default:{
                return null;
            }
        }
    }

    private static ArrayList<String> createAvailabilityPeriods(AvailabilitySummaryItem availabilitySummaryItem) {
        // Returns null, not an empty list, when the day has no periods, which is why the caller
        // checks both null and size.
        if (availabilitySummaryItem != null && availabilitySummaryItem.periods != null && availabilitySummaryItem.periods.size() > 0) {
            ArrayList<String> datesList = new ArrayList<String>();
            for(AvailabilitySummaryPeriod availabilitySummaryPeriod : availabilitySummaryItem.periods) {
                // Each period's text comes from its own format method, kept in the stored order.
                datesList.add(availabilitySummaryPeriod.format());
            }
            return datesList;
        } else {
            return null;
        }
    }
}
