/*
 * Orders hotel messages newest first by parsing createDate with the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSS in the default locale and time zone. When either date is null or fails
 * to parse, the pair compares as equal, so a stable sort leaves those messages in their current
 * relative order.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public class MessagesDateTimeComparator implements Comparator<HotelMessage> {

	@Override
	public int compare(HotelMessage o1, HotelMessage o2) {
		if(o1.createDate != null && o2.createDate != null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			try {
				long date1 = dateFormat.parse(o1.createDate).getTime();
				long date2 = dateFormat.parse(o2.createDate).getTime();
				// Equal dates return 0; later dates sort first.
				return Long.compare(date2, date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	
}
