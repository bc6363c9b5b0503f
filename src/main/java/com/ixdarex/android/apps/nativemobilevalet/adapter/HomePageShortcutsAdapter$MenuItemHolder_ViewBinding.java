/*
 * Binds a shortcut item's container, icon and name views to its holder's fields, and clears them
 * again. The view with id top_layout_shortcut goes into the field top_layout as a
 * PerformClickLinearLayout. Every lookup throws if the id is missing or the class does not match.
 * After unbind the holder reference is null, so calling unbind again throws IllegalStateException.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.PerformClickLinearLayout;

public class HomePageShortcutsAdapter$MenuItemHolder_ViewBinding implements Unbinder
{
    private HomePageShortcutsAdapter.MenuItemHolder target;

    public HomePageShortcutsAdapter$MenuItemHolder_ViewBinding(HomePageShortcutsAdapter.MenuItemHolder target, View source)
    {
        this.target = target;

        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout_shortcut, "field 'top_layout'", PerformClickLinearLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind()
    {
        HomePageShortcutsAdapter.MenuItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.icon = null;
        target.name = null;
    }
}
