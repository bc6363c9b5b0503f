/*
 * Binds the four views of the waiting layout into AwaitingCheckInActivity's fields after the base
 * binding has filled the shared views, and clears them again on unbind. All four lookups are
 * required: Utils.findRequiredViewAsType throws when the id is absent or the view has a different
 * type. Because of that, the activity can use these fields without null checks.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class AwaitingCheckInActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AwaitingCheckInActivity target;

  public AwaitingCheckInActivity_ViewBinding(AwaitingCheckInActivity target) {
    // With no source view given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AwaitingCheckInActivity_ViewBinding(AwaitingCheckInActivity target, View source) {
    // The base constructor runs first and binds nestedScrollView as optional; the required lookup
    // below then assigns it again and fails if it is missing.
    super(target, source);

    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.image = Utils.findRequiredViewAsType(source, pub.devrel.easypermissions.R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewBaselineBody1.class);
    target.title_room = Utils.findRequiredViewAsType(source, R.id.title_room, "field 'title_room'", TextViewHeader3.class);
  }

  @Override
  public void unbind() {
    AwaitingCheckInActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.image = null;
    target.title = null;
    target.title_room = null;

    // Base fields are cleared last; the base binding keeps its own target reference, so nulling
    // this.target first does not affect it.
    super.unbind();
  }
}
