/*
 * Sorts home page widgets ascending by sortOrder; for example, sortOrder 1 precedes sortOrder 3.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;

import java.util.Comparator;

public class HomePageWidgetsComparator implements Comparator<HomePageWidget> {

	@Override
	public int compare(HomePageWidget lhs, HomePageWidget rhs) {
		return lhs.sortOrder - rhs.sortOrder;
	}

}
