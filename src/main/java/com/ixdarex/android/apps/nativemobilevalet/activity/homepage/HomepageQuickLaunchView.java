/*
 * Builds one quick-launch button for a HomePageQuickLaunch item inside a BaseActivity. The
 * constructor resets the item's count and registers this instance on the activity for the
 * Messages, Shopping Cart and Language types; createView then inflates the layout, styles the font
 * icon, sets transition names and wires the clicks. A click plays a shrink animation and only
 * tells the activity onQuickLaunchSelected once it ends, while a long click reports at once.
 * setImageResource needs createView to have run first, while setCount tolerates being called
 * earlier.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.homepage;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageQuickLaunch;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;

public class HomepageQuickLaunchView {

    protected BaseActivity mContext = null;
    HomePageQuickLaunch mItem = null;

    protected View top_layout = null;
    protected TextView icon = null;
    protected ImageView image = null;
    protected TextView count = null;

    /**
     * The inflated layout must contain the top_layout_quick_launch, icon, image and count ids that
     * createView looks up.
     */
    protected int layout = R.layout.quick_launch_button_view;

    public HomepageQuickLaunchView(BaseActivity context, HomePageQuickLaunch item){
        mContext = context;
        // Resets the count on the shared item itself, so any earlier count is lost when the button
        // is built.
        item.count = 0;
        mItem = item;

        // Type matching is exact and case-sensitive, and a later view of the same type replaces
        // the earlier one on the activity.
        if (!TextUtils.isEmpty(item.type)){
            switch (item.type){
                case "Messages":
                    mContext.quickLaunchMessages = this;
                    break;
                case "Shopping Cart":
                    mContext.quickLaunchCart = this;
                    break;
                case "Language":
                    mContext.quickLaunchLanguage = this;
                    break;
                default:
                    break;
            }
        }
    }

    public View createView(ViewGroup root){

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated against root for layout parameters but not attached, so the caller must add the
        // view itself.
        View view = mLayoutInflater.inflate(layout, root, false);

        top_layout = view.findViewById(R.id.top_layout_quick_launch);
        icon = (TextView) view.findViewById(R.id.icon);
        image = (ImageView) view.findViewById(R.id.image);
        count = (TextView) view.findViewById(R.id.count);

        SkinUtils.setBackgroundColor(top_layout, 0);

        // Only the four listed types get a transition name, and only on API 21 or later; Custom is
        // named here but not registered on the activity.
        if (!TextUtils.isEmpty(mItem.type)){
            switch (mItem.type){
                case "Messages":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.setTransitionName(mContext.getString(R.string.animation_key_messages));
                }
                break;
                case "Shopping Cart":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.setTransitionName(mContext.getString(R.string.animation_key_cart));
                }
                break;
                case "Language":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        view.setTransitionName(mContext.getString(R.string.animation_key_language));
                    }
                    break;
                case "Custom":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        view.setTransitionName(mContext.getString(R.string.animation_key_custom));
                    }
                    break;
            }
        }

        icon.setTypeface(SkinUtils.iris_icons_font);
        // The glyph is resolved from imageCode and drawn with the skin's icon font; the image view
        // stays hidden until setImageResource swaps it in.
        icon.setText(FontIconsUtils.resolveCharIcon(mContext, mItem.imageCode));
        SkinUtils.setTextColor(icon, SkinUtils.getColor(SkinColorType.TopbarIcon));
        icon.setTextSize(30);
        icon.setGravity(Gravity.CENTER);

        image.setVisibility(View.GONE);
        // The count was zeroed in the constructor, so the badge starts hidden unless setCount ran
        // before this.
        displayCounter();

        // An item with an empty type gets no click listeners, so its button does not respond.
        if (!TextUtils.isEmpty(mItem.type)) {
            top_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mContext.onQuickLaunchLongClick(mItem);
                    return true;
                }
            });

            top_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is deferred until the shrink animation ends, and it is reported
                    // from shrinkExpandView's listener.
                    shrinkExpandView(top_layout, R.anim.quick_shrink);
                }
            });
        }
        return view;
    }

    public void setCount(int count){
        // Before createView the count field is null, so only the item is updated and the badge
        // shows the value once the view is created.
        mItem.count = count;
        displayCounter();
    }

    private void displayCounter(){
        if (count != null){
            // Zero or negative counts hide the badge, while a count of 3 shows the text "3" in the
            // Tertiary10 skin color.
            if (mItem.count > 0) {
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(mItem.count));
                SkinUtils.setTextColor(count, SkinUtils.getColor(SkinColorType.Tertiary10));
                count.setTextSize(10);
            } else {
                count.setVisibility(View.GONE);
            }
        }
    }

    public void setImageResource(int imageId){
        // Requires createView to have run first, since icon and image are null before it.
        icon.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(imageId);
    }

    private void shrinkExpandView(final View view, int animationId){

        Animation myAnimation = AnimationUtils.loadAnimation(mContext, animationId);
        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Passes the animated top layout, not the inflated root, along with the item.
                mContext.onQuickLaunchSelected(view, mItem);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        view.startAnimation(myAnimation);
    }
}
