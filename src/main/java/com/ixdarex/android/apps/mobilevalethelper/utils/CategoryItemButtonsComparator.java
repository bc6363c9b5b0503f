/*
 * Sorts category item buttons ascending by displayOrder; for example, order 1 comes before order
 * 4.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItemButton;

import java.util.Comparator;

public class CategoryItemButtonsComparator implements Comparator<CategoryItemButton> {

	@Override
	public int compare(CategoryItemButton c1, CategoryItemButton c2) {
		return c1.displayOrder - c2.displayOrder;
	}

}
