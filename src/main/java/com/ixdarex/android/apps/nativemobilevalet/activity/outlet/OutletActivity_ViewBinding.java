/*
 * Binds the outlet screen's views into fields of an OutletActivity, on top of what the base
 * binding sets up. Construction runs the base binding first, then looks up each view by id and
 * assigns it to the target. unbind reverses this by nulling the same fields and then handing over
 * to the base unbind. The views must already be in the source hierarchy when the binding is built,
 * and unbind must run at most once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.outlet;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;

public class OutletActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Separate from any target the base binding keeps. It is set after super returns and is the
     * first thing nulled in unbind.
     */
    private OutletActivity target;

    /**
     * Uses the window's decor view as the lookup root. It must run after the activity's content
     * view has been set, otherwise the required lookups below throw.
     */
    public OutletActivity_ViewBinding(OutletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OutletActivity_ViewBinding(OutletActivity target, View source) {
        // As the first statement, it ensures base fields are bound before the outlet-specific
        // ones.
        super(target, source);

        this.target = target;

        // Every lookup here is required, so a missing id or a view of another class throws an
        // exception whose message names the quoted field. The class argument sets the cast:
        // top_layout is a CoordinatorLayout here, while the order list binding types its own
        // top_layout as a LinearLayout.
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);

        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.menu_layout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menu_layout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader13.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody3.class);
        target.area_menus = Utils.findRequiredViewAsType(source, R.id.area_menus, "field 'area_menus'", LinearLayout.class);
        // divider and divider0 to divider3 are bound as plain View, with no type check.
        target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
        target.area_delivery = Utils.findRequiredViewAsType(source, R.id.area_delivery, "field 'area_delivery'", LinearLayout.class);
        target.delivery_location_title = Utils.findRequiredViewAsType(source, R.id.delivery_location_title, "field 'delivery_location_title'", TextViewBody1.class);
        target.delivery_location = Utils.findRequiredViewAsType(source, R.id.delivery_location, "field 'delivery_location'", TextViewHeader8.class);
        target.btn_delivery_location = Utils.findRequiredViewAsType(source, R.id.btn_delivery_location, "field 'btn_delivery_location'", TextViewBaselineBody1.class);
        target.delivery_time_title = Utils.findRequiredViewAsType(source, R.id.delivery_time_title, "field 'delivery_time_title'", TextViewBody1.class);
        target.delivery_time_label = Utils.findRequiredViewAsType(source, R.id.delivery_time_label, "field 'delivery_time_label'", TextViewHeader8.class);
        target.lead_time = Utils.findRequiredViewAsType(source, R.id.lead_time, "field 'lead_time'", TextViewSmallBody3.class);
        target.btn_delivery_time = Utils.findRequiredViewAsType(source, R.id.btn_delivery_time, "field 'btn_delivery_time'", TextViewBaselineBody1.class);

        // The three horizontal lists and recyclerViewItems are all bound as RecyclerView, so any
        // RecyclerView subclass in the layout passes the cast.
        target.horizontalScrollViewSections = Utils.findRequiredViewAsType(source, R.id.horizontalScrollViewSections, "field 'horizontalScrollViewSections'", RecyclerView.class);
        target.horizontalScrollViewCategories = Utils.findRequiredViewAsType(source, R.id.horizontalScrollViewCategories, "field 'horizontalScrollViewCategories'", RecyclerView.class);
        target.horizontalScrollViewSubCategories = Utils.findRequiredViewAsType(source, R.id.horizontalScrollViewSubCategories, "field 'horizontalScrollViewSubCategories'", RecyclerView.class);

        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);

        target.recyclerViewItems = Utils.findRequiredViewAsType(source, R.id.recyclerViewItems, "field 'recyclerViewItems'", RecyclerView.class);

        target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");

        target.areaButtons = Utils.findRequiredViewAsType(source, R.id.areaButtons, "field 'areaButtons'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OutletActivity target = this.target;
        // This class's own target is checked first, so a second call throws here before the base
        // unbind can run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.collapsing_toolbar = null;
        target.menu_layout = null;
        target.title = null;
        target.subtitle = null;
        target.area_menus = null;
        target.divider = null;
        target.area_delivery = null;
        target.delivery_location_title = null;
        target.delivery_location = null;
        target.btn_delivery_location = null;
        target.delivery_time_title = null;
        target.delivery_time_label = null;
        target.lead_time = null;
        target.btn_delivery_time = null;

        target.horizontalScrollViewSections = null;
        target.horizontalScrollViewCategories = null;
        target.horizontalScrollViewSubCategories = null;

        target.nestedScrollView = null;

        target.recyclerViewItems = null;

        target.divider0 = null;
        target.divider1 = null;
        target.divider2 = null;
        target.divider3 = null;

        target.areaButtons = null;

        // Called last, so the base class releases its own bindings only after every outlet field
        // is cleared. Leaving it out would keep the base fields holding views.
        super.unbind();
    }
}
