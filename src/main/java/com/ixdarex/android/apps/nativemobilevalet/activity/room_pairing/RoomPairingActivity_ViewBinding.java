/*
 * Binds the room pairing activity's views to its fields on top of the base activity's bindings,
 * and sets them back to null on unbind. The superclass binds its own fields first, then this class
 * fills fourteen more from the same root view. unbind clears this class's fields before handing
 * over to the superclass. A second unbind call throws instead of clearing fields twice.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

public class RoomPairingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept apart from the superclass's own reference; null after unbind marks this level as
     * cleared.
     */
    private RoomPairingActivity target;

    public RoomPairingActivity_ViewBinding(RoomPairingActivity target) {
        // With no explicit root, lookups search the activity window's decor view, which holds the
        // inflated content layout.
        this(target, target.getWindow().getDecorView());
    }

    public RoomPairingActivity_ViewBinding(RoomPairingActivity target, View source) {
        // The base bindings run first, so base fields are set before any lookup here can fail.
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // class; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // This id comes from the butterknife resource class rather than the app's, matching the
        // activity's annotation; the layout's title view must carry it or this lookup fails.
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);
        target.title_room = Utils.findRequiredViewAsType(source, R.id.title_room, "field 'title_room'", TextViewBody2.class);
        target.title_room_required = Utils.findRequiredViewAsType(source, R.id.title_room_required, "field 'title_room_required'", TextViewSmallBody1.class);
        target.room = Utils.findRequiredViewAsType(source, R.id.room, "field 'room'", EditTextBody3.class);
        target.title_pin = Utils.findRequiredViewAsType(source, R.id.title_pin, "field 'title_pin'", TextViewBody2.class);
        target.title_pin_required = Utils.findRequiredViewAsType(source, R.id.title_pin_required, "field 'title_pin_required'", TextViewSmallBody1.class);
        target.digit0 = Utils.findRequiredViewAsType(source, R.id.digit0, "field 'digit0'", EditTextBody3.class);
        target.digit1 = Utils.findRequiredViewAsType(source, R.id.digit1, "field 'digit1'", EditTextBody3.class);
        target.digit2 = Utils.findRequiredViewAsType(source, R.id.digit2, "field 'digit2'", EditTextBody3.class);
        target.digit3 = Utils.findRequiredViewAsType(source, R.id.digit3, "field 'digit3'", EditTextBody3.class);
        target.btn_pair = Utils.findRequiredViewAsType(source, R.id.btn_pair, "field 'btn_pair'", ButtonHeader1.class);
        target.tv_pin_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_pin_error_msg, "field 'tv_pin_error_msg'", TextViewHeader2.class);
    }

    @Override
    public void unbind() {
        RoomPairingActivity target = this.target;
        // A repeated unbind stops here with an exception before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nestedScrollView = null;
        target.title = null;
        target.title_room = null;
        target.title_room_required = null;
        target.room = null;
        target.title_pin = null;
        target.title_pin_required = null;
        target.digit0 = null;
        target.digit1 = null;
        target.digit2 = null;
        target.digit3 = null;
        target.btn_pair = null;
        target.tv_pin_error_msg = null;

        // The superclass clears its own fields last and keeps its own already-cleared check.
        super.unbind();
    }
}
