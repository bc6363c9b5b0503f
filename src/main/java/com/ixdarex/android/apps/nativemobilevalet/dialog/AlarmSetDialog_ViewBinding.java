/*
 * Binds AlarmSetDialog's view fields to views looked up by id, the way ButterKnife binding classes
 * do, and clears them again on unbind. The one-argument constructor searches the dialog window's
 * decor view, while the two-argument one searches any root it is given. Each lookup is required: a
 * missing id, or a view of the wrong type, throws during construction with the field name in the
 * message. unbind nulls the target reference and all bound fields, and calling it a second time
 * throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

public class AlarmSetDialog_ViewBinding implements Unbinder {
    private AlarmSetDialog target;

    @UiThread
    public AlarmSetDialog_ViewBinding(AlarmSetDialog target) {
        // The dialog's content view must already be set, as AlarmSetDialog's constructor does
        // before binding, or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmSetDialog_ViewBinding(AlarmSetDialog target, View source) {
        this.target = target;

        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", RelativeLayout.class);
        target.area_times = Utils.findRequiredViewAsType(source, R.id.area_times, "field 'area_times'", LinearLayout.class);
        target.wheel_hours = Utils.findRequiredViewAsType(source, R.id.wheel_hours, "field 'wheel_hours'", WheelPicker.class);
        target.wheel_minutes = Utils.findRequiredViewAsType(source, R.id.wheel_minutes, "field 'wheel_minutes'", WheelPicker.class);
        target.wheel_ampm = Utils.findRequiredViewAsType(source, R.id.wheel_ampm, "field 'wheel_ampm'", WheelPicker.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewHeader2.class);

        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
        // divider1 is bound as a plain View, so no type check is made for it.
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.btn_set = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btn_set'", TextViewHeader2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmSetDialog target = this.target;
        // The target is cleared first, so a repeated unbind fails straight away instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_layout = null;
        target.area_title = null;
        target.area_times = null;
        target.wheel_hours = null;
        target.wheel_minutes = null;
        target.wheel_ampm = null;
        target.title = null;
        target.btn_close = null;
        target.divider1 = null;
        target.btn_set = null;
    }
}
