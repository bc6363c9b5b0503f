/*
 * Sorts subcategories ascending by displayOrder; for example, displayOrder 2 comes before
 * displayOrder 5 in a sorted list.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;

import java.util.Comparator;

public class SubCategoriesComparator implements Comparator<SubCategory> {

	@Override
	public int compare(SubCategory subCategory1, SubCategory subCategory2) {
		return subCategory1.displayOrder - subCategory2.displayOrder;
	}

}
