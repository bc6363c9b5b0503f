/*
 * Orders Attribute objects by ascending displayOrder.
 */
package com.ixdarex.android.apps.nativemobilevalet.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Attribute;

import java.util.Comparator;

/**
 * Sorts item attributes by displayOrder, lowest first.
 */
public class AttributesComparator implements Comparator<Attribute> {

	@Override
	public int compare(Attribute attribute1, Attribute attribute2) {
		// Orders 3 and 5 give -2, so the first attribute sorts earlier.
		return attribute1.displayOrder - attribute2.displayOrder;
	}

}
