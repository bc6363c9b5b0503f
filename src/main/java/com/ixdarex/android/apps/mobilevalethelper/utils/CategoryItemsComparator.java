/*
 * Sorts category items descending by position, so the item with the highest position comes first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;

import java.util.Comparator;

public class CategoryItemsComparator implements Comparator<CategoryItem> {

	@Override
	public int compare(CategoryItem c1, CategoryItem c2) {
		return c2.position - c1.position;
	}

}
