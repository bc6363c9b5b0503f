/*
 * Binds the three views of a navigation menu row to its holder's fields, and clears them again.
 * The constructor finds each view by resource id in the given root and checks its class. unbind
 * drops the holder reference before nulling the fields, so a second call throws
 * IllegalStateException instead of doing nothing.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class HomePageNavigationAdapter$MenuItemHolder_ViewBinding implements Unbinder
{
    private HomePageNavigationAdapter.MenuItemHolder target;

    public HomePageNavigationAdapter$MenuItemHolder_ViewBinding(HomePageNavigationAdapter.MenuItemHolder target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, and the quoted
        // field name goes into that error message.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader6.class);
    }

    @Override
    public void unbind()
    {
        HomePageNavigationAdapter.MenuItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLayout = null;
        target.icon = null;
        target.title = null;
    }
}
