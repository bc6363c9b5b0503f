/*
 * Fills the section row holder's four view fields from the inflated row by id and type. Unbind
 * clears all four so the holder drops its view references. The constructor must run first, and a
 * second unbind throws because target is already null.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;

public class ScrollViewSectionsAdapter$MenuItemHolder_ViewBinding implements Unbinder {
    private ScrollViewSectionsAdapter.MenuItemHolder target;

    public ScrollViewSectionsAdapter$MenuItemHolder_ViewBinding(ScrollViewSectionsAdapter.MenuItemHolder target, View source) {
        this.target = target;

        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        // The icon is looked up as a plain TextView because the adapter draws it as a font glyph
        // rather than an image.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", TextView.class);
        target.availability_clock = Utils.findRequiredViewAsType(source, R.id.availability_clock, "field 'availability_clock'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewBody5.class);
    }

    @Override
    public void unbind() {
        ScrollViewSectionsAdapter.MenuItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.icon = null;
        target.availability_clock = null;
        target.title = null;
    }
}
