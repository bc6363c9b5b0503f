/*
 * Sorts order history newest first by comparing createdDateTimeUtc in reverse, using that field's
 * own compareTo ordering.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;

import java.util.Comparator;

public class OrderHistoryDateTimeComparator implements Comparator<OrderHistoryItem> {

	@Override
	public int compare(OrderHistoryItem order1, OrderHistoryItem order2) {
		return order2.createdDateTimeUtc.compareTo(order1.createdDateTimeUtc);
	}

}
