/*
 * Sorts home page quick launches ascending by displayOrder, so smaller displayOrder values come
 * first in a sorted list.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;

import java.util.Comparator;

public class HomePageQuickLaunchesComparator implements Comparator<HomePageQuickLaunch> {

	@Override
	public int compare(HomePageQuickLaunch lhs, HomePageQuickLaunch rhs) {
		return lhs.displayOrder - rhs.displayOrder;
	}

}
