/*
 * Looks up the subcategory row's single title view by id and type, stores it in the holder, and
 * clears it on unbind. Unbind throws if it is called again after the field has been cleared.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;

public class ScrollViewSubCategoriesAdapter$MenuItemHolder_ViewBinding implements Unbinder {
    private ScrollViewSubCategoriesAdapter.MenuItemHolder target;

    public ScrollViewSubCategoriesAdapter$MenuItemHolder_ViewBinding(ScrollViewSubCategoriesAdapter.MenuItemHolder target, View source) {
        this.target = target;

        // Throws, naming the field, if the row lacks this id or the view is not a TextViewBody6.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBody6.class);
    }

    @Override
    public void unbind() {
        ScrollViewSubCategoriesAdapter.MenuItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
