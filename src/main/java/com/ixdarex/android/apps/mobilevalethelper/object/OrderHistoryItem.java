/*
 * Models a past order read through Gson, with its totals, charges and line items, and formats its
 * creation and delivery timestamps for display. Both public time methods pass one UTC string to a
 * shared private formatter. The formatter parses the string with or without milliseconds, then
 * renders it in the property's time zone when PropertyManager supplies one. With relative false
 * the result is a bare 12-hour time. With relative true it becomes the time for today, a
 * translated yesterday label, or a yyyy-MM-dd date.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderHistoryItem extends BaseObject {
	@SerializedName("id") public String id = null;
	@SerializedName("code") public String code = null;
	@SerializedName("outletCode") public String outletCode = null;
	/**
	 * Defaults to an empty string, so JSON without outletName leaves it empty rather than null.
	 */
	@SerializedName("outletName") public String outletName = "";
	@SerializedName("total") public float total = 0;
	@SerializedName("deliveryDateTimeUtc") public String deliveryDateTimeUtc = null;
	@SerializedName("createdDateTimeUtc") public String createdDateTimeUtc = null;
	@SerializedName("guestComment") public String guestComment = null;
	@SerializedName("deliveryLocation") public String deliveryLocation = null;
	@SerializedName("status") public String status = null;
	@SerializedName("items") public ArrayList<OrderItem> items = null;
	@SerializedName("extraCharges") public ArrayList<OrderHistoryExtraCharges> extraCharges = null;

	@SerializedName("paid") public float paid = 0;
	@SerializedName("tax") public float tax;
	@SerializedName("serviceCharge") public float serviceCharge;
	@SerializedName("deliveryCharge") public float deliveryCharge;

	public String getHumanReadableCreatedTime(Context context, boolean relative) {
		return getHumanReadableTime(context, createdDateTimeUtc, relative);
	}

	public String getHumanReadableDeliveryTime(Context context, boolean relative) {
		return getHumanReadableTime(context, deliveryDateTimeUtc, relative);
	}

	/**
	 * Returns an empty string only when dateTimeUtc is null. An unparseable string is not rejected
	 * but replaced by the current instant, so text that fails both patterns shows as the current
	 * time, and with relative true it lands in the today branch.
	 */
	private String getHumanReadableTime(Context context, String dateTimeUtc, boolean relative) {
		String humanReadableTimeStamp = "";
		if (dateTimeUtc != null) {
			SimpleDateFormat gmtSdfMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			SimpleDateFormat gmtSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			gmtSdfMs.setTimeZone(TimeZone.getTimeZone("UTC"));
			gmtSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat todayTimeFormat = new SimpleDateFormat("hh:mmaa", Locale.getDefault());
			SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String propertyTimeZoneId = PropertyManager.getPropertyTimeZone();
			if (propertyTimeZoneId != null) {
				todayTimeFormat.setTimeZone(TimeZone.getTimeZone(propertyTimeZoneId));
				todayDateFormat.setTimeZone(TimeZone.getTimeZone(propertyTimeZoneId));
			}
			Date d = null;
			try {
				// The millisecond pattern goes first, because parse(String) stops once its pattern
				// matches. The plain pattern would otherwise accept a fractional value and drop
				// the fraction.
				d = gmtSdfMs.parse(dateTimeUtc);
			} catch (ParseException e) {
				try {
					d = gmtSdf.parse(dateTimeUtc);
				} catch (ParseException pe) {
					d = new Date();
				}
			}
			// d cannot be null here, because the inner catch falls back to new Date().
			if (d != null) {
				humanReadableTimeStamp = todayTimeFormat.format(d);
			}

			// Today and yesterday are judged with Calendar in the device's default zone. The today
			// branch repeats the plain time already set, so relative only changes older stamps:
			// those from yesterday become the label, and earlier ones become yyyy-MM-dd.
			if (relative) {
				Calendar now = Calendar.getInstance();
				Calendar then = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				then.setTimeInMillis(d.getTime());
				// One day before now, so month and year boundaries are handled
				Calendar yesterday = Calendar.getInstance();
				yesterday.setTimeInMillis(now.getTimeInMillis());
				yesterday.add(Calendar.DAY_OF_MONTH, -1);
				if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.MONTH) == then.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == then.get(Calendar.DAY_OF_MONTH)) {
					// Today
					humanReadableTimeStamp = todayTimeFormat.format(d);
				} else if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
					// Yesterday
					humanReadableTimeStamp = TranslationUtils.getTranslatedString("valet_shared_label.yesterday");
				} else {
					// Date
					humanReadableTimeStamp = todayDateFormat.format(d);
				}
			}

		}
		return humanReadableTimeStamp;
	}
}
