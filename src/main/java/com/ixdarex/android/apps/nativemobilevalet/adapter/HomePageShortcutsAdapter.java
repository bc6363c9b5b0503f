/*
 * Lays out home page shortcuts as round font icons with a caption, one per HomePageWidget. The
 * constructor builds two oval backgrounds sized for the device: a normal one and a pressed one.
 * onBindViewHolder swaps between them as the finger goes down and up. On release it reports the
 * widget to HomePageActivity.onShortcutSelected. The same tablet and large-size checks scale both
 * the oval and the icon text, so icon and circle grow together.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.ui.PerformClickLinearLayout;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class HomePageShortcutsAdapter extends RecyclerView.Adapter<HomePageShortcutsAdapter.MenuItemHolder>
{
    private static final String TAG = "HomePageShortcutsAdapter";

    static class MenuItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.icon)
        TextView icon;
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.top_layout_shortcut)
        PerformClickLinearLayout top_layout;

        MenuItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private HomePageActivity         mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show on the next bind.
     * A null list gives zero items.
     */
    private ArrayList<HomePageWidget>     mData       = null;
    private final LayoutInflater  mLayoutInflater;
    private boolean               mLargeSizeShortcuts = false;

    /**
     * These two drawables are shared by every row; each bind sets the icon background back to one
     * of them.
     */
    private GradientDrawable      shapeUp;
    private GradientDrawable      shapeDown;

    public HomePageShortcutsAdapter(HomePageActivity pContext, ArrayList<HomePageWidget> pData, boolean pLargeSizeShortcuts)
    {
        this.mContext = pContext;
        this.mData = pData;
        this.mLargeSizeShortcuts = pLargeSizeShortcuts;
        mLayoutInflater = LayoutInflater.from(mContext);

        shapeUp = new GradientDrawable();
        shapeUp.setShape(GradientDrawable.OVAL);
        shapeUp.setColor(SkinUtils.getColor(SkinColorType.ShortcutBackground));
        shapeUp.setStroke(1, SkinUtils.getColor(SkinColorType.ShortcutIcon));

        shapeDown = new GradientDrawable();
        shapeDown.setShape(GradientDrawable.OVAL);
        // The oval side starts at 80 dp. For example, with xdpi 320 that is 160 px, 240 px on a
        // tablet and 192 px for large shortcuts on a phone. Low-res tablets keep 160 px.
        int height = dpToPx(80);
        if(!PropertyUtils.isLowResTablet) {
            if (PropertyUtils.isTablet) {
                height = (int) ((double) height * 1.5);
            } else if (mLargeSizeShortcuts) {
                height = (int) ((double) height * 1.2);
            }
        }

        shapeDown.setColor(SkinUtils.getColor(SkinColorType.ShortcutBackgroundDown));
        shapeDown.setStroke(1, SkinUtils.getColor(SkinColorType.ShortcutBackgroundDown));
        shapeUp.setSize(height, height);
        shapeDown.setSize(height, height);
    }

    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The scale uses xdpi, the physical horizontal dots per inch, divided by the 160 dpi
        // baseline, rather than the display's density factor. So 80 dp at xdpi 240 gives 120 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createMenuItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position)
    {
        if (mData == null || mData.size() <= position)
        {
            return;
        }

        final HomePageWidget item = mData.get(position);
        if (item != null)
        {
            // Reset to the unpressed shape because a recycled holder may still show the pressed
            // one.
            holder.icon.setBackground(shapeUp);
            holder.icon.setTypeface(SkinUtils.iris_icons_font);
            holder.icon.setText(FontIconsUtils.resolveCharIcon(mContext, item.icon));

            // The icon glyph size is in sp, since setTextSize(float) uses sp. It is 48 by default,
            // 72 on tablets and 57 for large shortcuts (48 × 1.2 = 57.6, cut to 57), with no
            // scaling on low-res tablets.
            int screenSize = 48;

            if(!PropertyUtils.isLowResTablet) {
                if (PropertyUtils.isTablet) {
                    screenSize = (int) ((double) screenSize * 1.5);
                } else if(mLargeSizeShortcuts){
                    screenSize = (int) ((double) screenSize * 1.2);
                }
            }
            holder.icon.setTextSize(screenSize);
            SkinUtils.setTextColor(holder.icon, SkinColorType.ShortcutIcon);

            if (!TextUtils.isEmpty(item.displayName))
            {
                // A one-word name, with no space or newline after trimming, gets one or two lines.
                // Names with several words keep the line limits from the layout.
                if(!(item.displayName.trim().contains(" ") || item.displayName.trim().contains("\n"))) {
                    holder.name.setMinLines(1);
                    holder.name.setMaxLines(2);
                }

                holder.name.setText(item.displayName.trim());
                SkinUtils.setTextColor(holder.name, SkinColorType.ShortcutText);
                SkinUtils.setFont(holder.name, SkinUtils.fontHeader6);
            }
            // The listener returns true for every event, so it takes the whole gesture.
            // ACTION_DOWN shows the pressed oval. Any other action, such as a move or cancel,
            // shows the normal one. ACTION_UP restores it, runs performClick so click handling and
            // accessibility still see a click, then selects the shortcut. The widget is reported
            // on release even if the finger moved.
            holder.top_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        holder.icon.setBackground(shapeUp);
                        holder.top_layout.performClick();
                        mContext.onShortcutSelected(holder.name,item);
                    }else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.icon.setBackground(shapeDown);
                    }else{
                        holder.icon.setBackground(shapeUp);
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // Null-safe because mData is the caller's list and may be null.
        return ((mData == null) ? 0 : mData.size());
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup viewGroup)
    {
        // Inflated with the parent only for layout params; RecyclerView attaches the view.
        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.new_homepage_shortcut_item, viewGroup, false));
    }

}
