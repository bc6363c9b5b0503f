/*
 * Models one message in a hotel conversation as mapped by Gson, and turns its UTC createDate
 * string into display text. Both formatting methods parse createDate in UTC, first with a
 * millisecond pattern and then without one. They render the instant in the property's time zone
 * from PropertyManager when one is set, otherwise in the device zone. getHumanReadableTime chooses
 * between a time, a translated yesterday label and a date depending on the message's age, while
 * getMessageHumanReadableTime always gives the time form. Both return an empty string when
 * createDate is null or cannot be parsed.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HotelMessage {
	
    private static final String TODAY_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Twelve-hour clock with an AM/PM marker, followed by the day of month and the short month
     * name.
     */
    private static final String TODAY_TIME_FORMAT = "hh:mmaa dd MMM";

	@SerializedName("createDate") public String createDate = null;
	@SerializedName("code") public String code = null;
	@SerializedName("isRead") public boolean isRead = false;
	@SerializedName("serviceCenterName") public String serviceCenterName = null;
	@SerializedName("messageType") public String messageType = null;
	@SerializedName("content") public String content = null;
	@SerializedName("firstName") public String firstName = null;
	@SerializedName("lastName") public String lastName = null;
	@SerializedName("languageCode") public String languageCode = null;
	@SerializedName("isTranslated") public boolean isTranslated = false;
	
	@SerializedName("conversationId") public int conversationId = 0;

    /**
     * Returns list text: a message from today gets TODAY_TIME_FORMAT, one from the calendar day
     * before gets the translated yesterday label, and anything older gets yyyy-MM-dd.
     */
    public String getHumanReadableTime() {
        String humanReadableTimeStamp = "";
        if (createDate != null) {
            // These two parsers read createDate in UTC. The first expects seconds followed by a
            // three-digit fraction, and the second expects a value that ends at the seconds.
            SimpleDateFormat gmtSdfMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
            SimpleDateFormat gmtSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            gmtSdfMs.setTimeZone(TimeZone.getTimeZone("UTC"));
            gmtSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat todayTimeFormat = new SimpleDateFormat(TODAY_TIME_FORMAT, Locale.getDefault());
            SimpleDateFormat todayDateFormat = new SimpleDateFormat(TODAY_DATE_FORMAT, Locale.getDefault());
            // When no property zone is known, both display formats keep the device's default time
            // zone.
            String propertyTimeZoneId = PropertyManager.getPropertyTimeZone();
            if (propertyTimeZoneId != null) {
            	todayTimeFormat.setTimeZone(TimeZone.getTimeZone(propertyTimeZoneId));
            	todayDateFormat.setTimeZone(TimeZone.getTimeZone(propertyTimeZoneId));
            }
            Date d = null;
            // The millisecond pattern must come first, because parse(String) stops once its
            // pattern has matched. The plain pattern would therefore also accept a fractional
            // value and silently drop the fraction. If both patterns fail, d stays null and the
            // method returns an empty string.
            try {
                d = gmtSdfMs.parse(createDate);
            } catch (ParseException e) {
                try {
                    d = gmtSdf.parse(createDate);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
            // The day comparisons below use Calendar.getInstance(), so they work in the device's
            // default zone, while the returned text is formatted in the property zone when one is
            // set.
            if (d != null) {
                Calendar now = Calendar.getInstance();
                Calendar then = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                then.setTimeInMillis(d.getTime());
                // One day before now, so month and year boundaries are handled
                Calendar yesterday = Calendar.getInstance();
                yesterday.setTimeInMillis(now.getTimeInMillis());
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                // Today requires year, month and day to all match now. Yesterday compares year and
                // day-of-year against now minus one day, so on the first of January a message from
                // the last day of the previous year still counts as yesterday.
                if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.MONTH) == then.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == then.get(Calendar.DAY_OF_MONTH)) {
                    //Today
                    humanReadableTimeStamp = todayTimeFormat.format(d);
                } else if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                    //Yesterday
                    humanReadableTimeStamp = TranslationUtils.getTranslatedString("valet_shared_label.yesterday");
                } else {
                    //Date
                    humanReadableTimeStamp = todayDateFormat.format(d);
                }
            }
        }
        return humanReadableTimeStamp;
    }
    
    /**
     * Uses the same parsing and zone handling as getHumanReadableTime, but always returns
     * TODAY_TIME_FORMAT text whatever the message's age. A null or unparseable createDate gives an
     * empty string.
     */
    public String getMessageHumanReadableTime() {
        String humanReadableTimeStamp = "";
        if (createDate != null) {
            SimpleDateFormat gmtSdfMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
            SimpleDateFormat gmtSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            gmtSdfMs.setTimeZone(TimeZone.getTimeZone("UTC"));
            gmtSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat todayTimeFormat = new SimpleDateFormat(TODAY_TIME_FORMAT, Locale.getDefault());          
            String propertyTimeZoneId = PropertyManager.getPropertyTimeZone();
            if (propertyTimeZoneId != null) {
            	todayTimeFormat.setTimeZone(TimeZone.getTimeZone(propertyTimeZoneId));
            }
            Date d = null;
            try {
                d = gmtSdfMs.parse(createDate);
            } catch (ParseException e) {
                try {
                    d = gmtSdf.parse(createDate);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
            if (d != null) {
                humanReadableTimeStamp = todayTimeFormat.format(d);
            }
        }
        return humanReadableTimeStamp;
    }
}
