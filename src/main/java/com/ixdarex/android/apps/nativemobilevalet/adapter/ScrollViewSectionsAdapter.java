/*
 * Lists menu sections as a row of titles. Each title is tinted, and given a clock image, according
 * to AvailabilityUtils.isSectionAvailable for the current delivery time. The title whose code
 * matches PropertyUtils.mSelectedSection is underlined. A tap stores the section and its position
 * in PropertyUtils and rebinds every row so the underline moves. It then tells the activity,
 * passing the availability computed at bind time, and sends a "SectionInteraction" analytics
 * event.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScrollViewSectionsAdapter extends RecyclerView.Adapter<ScrollViewSectionsAdapter.MenuItemHolder>{

    private static final String TAG                                 = "ScrollViewSectionsAdapter";

    private BaseActivity mContext                                   = null;
    private ArrayList<Section> mData                                = null;
    private final LayoutInflater mLayoutInflater;
    /**
     * Read only while binding, so a new value takes effect on screen only through
     * updateDeliveryTime.
     */
    private Date mDeliveryTime                                      = null;

    public ScrollViewSectionsAdapter(BaseActivity context, ArrayList<Section> data, Date delivery_time) {
        mContext = context;
        mData = data;
        mDeliveryTime = delivery_time;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The full rebind recomputes every row's availability, colors and clock icon for the new date.
     */
    public void updateDeliveryTime(Date date) {
        mDeliveryTime = date;
        notifyDataSetChanged();
    }

    @Override
    public ScrollViewSectionsAdapter.MenuItemHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        return createMenuItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {
        // Guards against null data and positions past the end; the holder is left unchanged.
        if (mData == null || mData.size() <= position) {
            return;
        }

        final Section item  = mData.get(position);
        // Rows with a null item or an empty name are left exactly as the recycled holder had them.
        if (item != null && !TextUtils.isEmpty(item.name) ) {

            AvailabilityUtils.Availability availabilityStatus = AvailabilityUtils.isSectionAvailable( item, mDeliveryTime);

            // AVAILABLE gives PrimaryVariant3 and the available icon, and NOT_AVAILABLE gives
            // PrimaryVariant5 and the unavailable icon. Any other status gives PrimaryVariant3,
            // and setImageResource(0) clears the image so a recycled row does not keep an old
            // clock.
            SkinColorType text_color_code = SkinColorType.PrimaryVariant3;
            if (availabilityStatus == AvailabilityUtils.Availability.AVAILABLE) {
                text_color_code = SkinColorType.PrimaryVariant3;
                holder.availability_clock.setImageResource(R.drawable.icon_available);
            }
            else if (availabilityStatus == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                text_color_code = SkinColorType.PrimaryVariant5;
                holder.availability_clock.setImageResource(R.drawable.icon_unavailable);
            } else {
                text_color_code = SkinColorType.PrimaryVariant3;
                holder.availability_clock.setImageResource(0);
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout when a section has
            // no icon code.
            if (!TextUtils.isEmpty(item.iconCode)) {
                holder.icon.setVisibility(View.VISIBLE);
                SkinUtils.setTextColor(holder.icon, text_color_code);
                holder.icon.setTypeface(SkinUtils.iris_icons_font);
                // The icon code is turned into a glyph character that is drawn in the
                // iris_icons_font typeface set just above.
                holder.icon.setText(FontIconsUtils.resolveCharIcon(mContext,item.iconCode));
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }

            SkinUtils.setTextColor(holder.title, text_color_code);

            // PropertyUtils.mSelectedSection is dereferenced without a null check, so it must be
            // set before any row binds. The underline spans the whole name; for example, "Drinks"
            // is underlined from 0 to 6.
            if ( item.code.equals(PropertyUtils.mSelectedSection.code)) {
                SpannableString content = new SpannableString(item.name);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.title.setText(content);
            } else {
                holder.title.setText(item.name);
            }

            // availabilityStatus is captured from this bind. A change of delivery time reaches the
            // activity only after updateDeliveryTime rebinds the rows and recreates this listener.
            holder.top_layout.setOnClickListener(view -> {
                PropertyUtils.mSelectedSection = item;
                PropertyUtils.mSelectedSectionIndex = position;
                // The full rebind moves the underline from the previously selected row to this
                // one.
                ScrollViewSectionsAdapter.this.notifyDataSetChanged();
                mContext.onSectionSelected(holder.top_layout, item, position, availabilityStatus);

                Map<String, String> properties = new HashMap<>();
                // The name is logged as name(code), for example "Drinks(D1)".
                properties.put("Name", item.name+"("+item.code+")");
                properties.put("Type", item.type);
                Analytics.trackEvent("SectionInteraction", properties);

            });
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    private ScrollViewSectionsAdapter.MenuItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        return new ScrollViewSectionsAdapter.MenuItemHolder(mLayoutInflater.inflate(R.layout.section_horizontal_layout, viewGroup, false));
    }

    static class MenuItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.top_layout)
        LinearLayout top_layout;

        @BindView(R.id.icon)
        TextView icon;

        @BindView(R.id.availability_clock)
        ImageView availability_clock;

        @BindView(R.id.title)
        TextViewBody5 title;

        MenuItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
