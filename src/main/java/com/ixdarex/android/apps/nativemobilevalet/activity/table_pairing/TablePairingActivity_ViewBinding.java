/*
 * Finds each of the table pairing screen's views by id in a source view and stores it in the
 * activity field of the same name, then nulls those fields again in unbind. The one-argument
 * constructor searches the window's decor view; the two-argument one lets the base binding fill
 * its fields before any of these. The target field is what ties the two phases together: unbind
 * uses it to reach the activity, then clears it so a second unbind throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

/**
 * Binds the table pairing screen's views after the base activity's; every view is required.
 */
public class TablePairingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held only between binding and unbind; null afterwards, which is how unbind tells that the
     * bindings were already cleared.
     */
    private TablePairingActivity target;

    public TablePairingActivity_ViewBinding(TablePairingActivity target) {
        // The decor view is the window's root, so it is searched across the whole layout set by
        // setContentView; building this binding before that layout is set makes the first required
        // lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public TablePairingActivity_ViewBinding(TablePairingActivity target, View source) {
        // The base binding runs first, so if a lookup below throws, the base activity's fields are
        // already bound while some of this screen's fields are not.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when no view with the id is found in source, or when the
        // view found is not of the given class; the quoted field name goes into that error
        // message.
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
        target.recycler_view_areas = Utils.findRequiredViewAsType(source, R.id.recycler_view_areas, "field 'recycler_view_areas'", RecyclerView.class);
        target.title_pin = Utils.findRequiredViewAsType(source, R.id.title_pin, "field 'title_pin'", TextViewBody3.class);
        target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", EditTextBody3.class);
        target.pin_image = Utils.findRequiredViewAsType(source, R.id.pin_image, "field 'pin_image'", TextView.class);
        target.title_covers = Utils.findRequiredViewAsType(source, R.id.title_covers, "field 'title_covers'", TextViewBody3.class);
        target.covers = Utils.findRequiredViewAsType(source, R.id.covers, "field 'covers'", TextViewHeader1.class);
        target.title_order_settings = Utils.findRequiredViewAsType(source, R.id.title_order_settings, "field 'title_order_settings'", TextViewBody3.class);
        target.toggleCart = Utils.findRequiredViewAsType(source, R.id.toggleCart, "field 'toggleCart'", Switch.class);
        target.togglePinArea = Utils.findRequiredViewAsType(source, R.id.togglePinArea, "field 'togglePinArea'", LinearLayout.class);
        target.togglePin = Utils.findRequiredViewAsType(source, R.id.togglePin, "field 'togglePin'", Switch.class);
        target.toggle_pin_title = Utils.findRequiredViewAsType(source, R.id.toggle_pin_title, "field 'toggle_pin_title'", TextViewBody1.class);
        target.device_id_title = Utils.findRequiredViewAsType(source, R.id.device_id_title, "field 'device_id_title'", TextViewHeader1.class);
        target.device_id = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'device_id'", TextViewHeader1.class);
        target.btn_continue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btn_continue'", TextViewHeader1.class);
        target.bottom_area = Utils.findRequiredViewAsType(source, R.id.bottom_area, "field 'bottom_area'", RelativeLayout.class);
        target.container_buttons = Utils.findRequiredViewAsType(source, R.id.container_buttons, "field 'container_buttons'", LinearLayout.class);
        target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", RoundButtonHeader5.class);
        target.btn_plus = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'btn_plus'", RoundButtonHeader5.class);
        target.pin_area = Utils.findRequiredViewAsType(source, R.id.pin_area, "field 'pin_area'", LinearLayout.class);
        // The five dividers are bound as plain View, so only the id is checked, not any subclass.
        target.divider0 = Utils.findRequiredViewAsType(source, R.id.divider0, "field 'divider0'", View.class);
        target.divider1 = Utils.findRequiredViewAsType(source, R.id.divider1, "field 'divider1'", View.class);
        target.divider2 = Utils.findRequiredViewAsType(source, R.id.divider2, "field 'divider2'", View.class);
        target.divider3 = Utils.findRequiredViewAsType(source, R.id.divider3, "field 'divider3'", View.class);
        target.divider4 = Utils.findRequiredViewAsType(source, R.id.divider4, "field 'divider4'", View.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first and every clear below still reaches
        // the activity.
        TablePairingActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing, because the first call left target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the old view tree; any code that
        // reads these fields after unbind gets null.
        target.top_layout = null;
        target.toolbar = null;
        target.image_logo = null;
        target.recycler_view_areas = null;
        target.title_pin = null;
        target.pin = null;
        target.pin_image = null;
        target.title_covers = null;
        target.covers = null;
        target.title_order_settings = null;
        target.toggleCart = null;
        target.togglePinArea = null;
        target.togglePin = null;
        target.toggle_pin_title = null;
        target.device_id_title = null;
        target.device_id = null;
        target.btn_continue = null;
        target.bottom_area = null;
        target.container_buttons = null;
        target.btn_minus = null;
        target.btn_plus = null;
        target.pin_area = null;
        target.divider0 = null;
        target.divider1 = null;
        target.divider2 = null;
        target.divider3 = null;
        target.divider4 = null;

        // The base fields are cleared last, the reverse of the constructor, where they were bound
        // first.
        super.unbind();
    }
}
