/*
 * Builds one bottom-bar quick-launch entry. The parent class creates the base view, then this
 * subclass gives it a caller-chosen width, puts the item's name in its title, and colours both the
 * icon and the title with the skin's bottom-bar icon colour.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

public class BottomBarQuickLaunchView extends HomepageQuickLaunchView {
    protected TextView title = null;
    public BottomBarQuickLaunchView(BaseActivity context, HomePageQuickLaunch item, int layout) {
        super(context, item);
        // Set after the parent constructor returns, so it holds the caller's layout id by the time
        // createView runs.
        this.layout = layout;
    }

    public View createView(ViewGroup parent, int width){
        View quickLaunchView = super.createView(parent);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER);
        // Width comes from the caller and height fills the parent. For example, a width of 120
        // gives a cell 120 pixels wide that spans the bar's full height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        quickLaunchView.setLayoutParams(layoutParams);

        // If the view has no title child, findViewById returns null and the setText call below
        // throws a NullPointerException.
        title = (TextView) quickLaunchView.findViewById(R.id.title);
        title.setText(mItem.name);
        // The icon field comes from the parent class. The icon and title get the same skin colour
        // so that they match.
        SkinUtils.setTextColor(icon, SkinUtils.getColor(SkinColorType.BottombarIcon));
        SkinUtils.setTextColor(title, SkinUtils.getColor(SkinColorType.BottombarIcon));
        return quickLaunchView;
    }
}
