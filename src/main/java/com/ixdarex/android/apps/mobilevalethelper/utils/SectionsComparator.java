/*
 * Sorts sections ascending by displayOrder, so smaller displayOrder values appear first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Section;

import java.util.Comparator;

public class SectionsComparator implements Comparator<Section> {

	@Override
	public int compare(Section section1, Section section2) {
		return section1.displayOrder - section2.displayOrder;
	}

}
