/*
 * Sorts modifiers ascending by sortOrder, so the lowest sortOrder comes first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;

import java.util.Comparator;

public class ModifiersComparator implements Comparator<Modifier> {

	@Override
	public int compare(Modifier lhs, Modifier rhs) {
		return lhs.sortOrder - rhs.sortOrder;
	}

}
