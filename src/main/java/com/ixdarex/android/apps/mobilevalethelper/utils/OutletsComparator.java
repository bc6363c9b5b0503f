/*
 * Sorts outlets ascending by displayOrder, so smaller displayOrder values appear first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;

import java.util.Comparator;

public class OutletsComparator implements Comparator<Outlet> {

	@Override
	public int compare(Outlet outlet1, Outlet outlet2) {
		return outlet1.displayOrder - outlet2.displayOrder;
	}

}
