/*
 * Connects the MessageCentresAdapter row holder to the child views of its inflated row. The
 * constructor runs when ButterKnife.bind is called in the holder's constructor: it looks up five
 * views by resource id and stores them in the holder's fields, so they are ready as soon as that
 * call returns. unbind sets the same fields back to null and can run only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewSmallNumbers1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class MessageCentresAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private MessageCentresAdapter.ItemHolder target;

  public MessageCentresAdapter$ItemHolder_ViewBinding(MessageCentresAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to be in the row layout with the given view class; otherwise it
    // fails with an exception, and the quoted text names the field in its message.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", RoundTextViewSmallNumbers1.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader3.class);
    target.daytime = Utils.findRequiredViewAsType(source, R.id.daytime, "field 'daytime'", TextViewHeader3.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewHeader6.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCentresAdapter.ItemHolder target = this.target;
    // A repeat call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.count = null;
    target.title = null;
    target.daytime = null;
    target.subtitle = null;
  }
}
