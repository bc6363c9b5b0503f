/*
 * Sorts modifiers descending by sortOrder, so the highest sortOrder comes first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;

import java.util.Comparator;

public class ModifierComparator implements Comparator<Modifier> {

	@Override
	public int compare(Modifier lhs, Modifier rhs) {
		return rhs.sortOrder - lhs.sortOrder;
	}

}
