/*
 * Wires a PhoneExtensionsAdapter row holder to its row: the constructor finds the layout, text and
 * divider views by id and stores them in the holder, and unbind clears them, throwing if called
 * twice.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class PhoneExtensionsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private PhoneExtensionsAdapter.ItemHolder target;

  public PhoneExtensionsAdapter$ItemHolder_ViewBinding(PhoneExtensionsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the view is missing or of another class; the divider is taken as
    // a plain View from another package's R class.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader1.class);
    target.divider = Utils.findRequiredView(source, com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    PhoneExtensionsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.line1 = null;
    target.divider = null;
  }
}
