/*
 * Finds the terms screen's scroll view, text and continue button by id and stores them in the
 * activity, after the base binding has run; unbind nulls them and then runs the base unbind.
 * Unbind works once: target is cleared on the first call, so a second one throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.terms;

import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;

/**
 * Binds TermsActivity's three view fields after the base activity's; every view is required.
 */
public class TermsActivity_ViewBinding extends BaseActivity_ViewBinding
{
  private TermsActivity target;

  public TermsActivity_ViewBinding(TermsActivity target)
  {
    // Searching the decor view needs the layout to be set already, or the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public TermsActivity_ViewBinding(TermsActivity target, View source)
  {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is not found in source or the view found has another class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextViewBaselineBody1.class);
    target.btn_continue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btn_continue'", ButtonHeader1.class);
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.text = null;
    target.btn_continue = null;

    // Base fields are cleared after these, the reverse of the constructor's order.
    super.unbind();
  }
}
