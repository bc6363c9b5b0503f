/*
 * Sorts categories ascending by displayOrder, so smaller values appear first in a sorted list.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Category;

import java.util.Comparator;

public class CategoriesComparator implements Comparator<Category> {

	@Override
	public int compare(Category c1, Category c2) {
		return c1.displayOrder - c2.displayOrder;
	}

}
