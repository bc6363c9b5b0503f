/*
 * Binds a banner page's clickable area, image, title, HTML text and overlay views to the page
 * holder's fields, and clears them again. The first four lookups check the view's class. The
 * overlay uses findRequiredView without a class check because its field is a plain View. Each
 * lookup throws when the id is not found. unbind first drops the holder reference and then nulls
 * every field, so calling it twice throws IllegalStateException.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

public class HomepageAdStreamWidgetPagerAdapter$PagerItemHolder_ViewBinding implements Unbinder
{
    private HomepageAdStreamWidgetPagerAdapter.PagerItemHolder target;

    public HomepageAdStreamWidgetPagerAdapter$PagerItemHolder_ViewBinding(HomepageAdStreamWidgetPagerAdapter.PagerItemHolder target, View source)
    {
        this.target = target;

        target.banners_area = Utils.findRequiredViewAsType(source, R.id.banners_area, "field 'banners_area'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader3.class);
        target.html = Utils.findRequiredViewAsType(source, R.id.html, "field 'html'", TextViewBaselineBody1.class);
        target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    }

    @Override
    public void unbind()
    {
        HomepageAdStreamWidgetPagerAdapter.PagerItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banners_area = null;
        target.image = null;
        target.title = null;
        target.html = null;
        target.overlay = null;
    }
}
