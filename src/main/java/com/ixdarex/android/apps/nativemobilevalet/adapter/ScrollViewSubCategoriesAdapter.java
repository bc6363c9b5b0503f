/*
 * Shows a section's subcategories as a row of titles. One availability value, set at construction
 * or through updateCategoryAvailability, colors every title. The title matching
 * PropertyUtils.mSelectedSubCategory is underlined. Tapping a title stores it and its position in
 * PropertyUtils and rebinds all rows. It then passes the section, subcategory, position and
 * availability to the activity and logs a "SubCategoryInteraction" event.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.SubCategory;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScrollViewSubCategoriesAdapter extends RecyclerView.Adapter<ScrollViewSubCategoriesAdapter.MenuItemHolder>{

    private static final String TAG                                 = "ScrollViewSubCategoriesAdapter";

    private BaseActivity mContext                                   = null;
    /**
     * Not drawn in any row; it is only passed on to the activity when a title is tapped.
     */
    private Section mSection                                        = null;
    private ArrayList<SubCategory> mData                            = null;
    private final LayoutInflater mLayoutInflater;
    /**
     * A single value shared by every row rather than one per subcategory.
     */
    private AvailabilityUtils.Availability availability                   = AvailabilityUtils.Availability.N_A;

    public ScrollViewSubCategoriesAdapter(BaseActivity context, Section section, ArrayList<SubCategory> data, AvailabilityUtils.Availability category_availability) {
        mContext = context;
        mSection = section;
        mData = data;
        availability = category_availability;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The rebind recolors every title with the new value.
     */
    public void updateCategoryAvailability(AvailabilityUtils.Availability sub_category_availability) {
        availability = sub_category_availability;
        notifyDataSetChanged();
    }

    @Override
    public ScrollViewSubCategoriesAdapter.MenuItemHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        return createMenuItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {
        // Guards against null data and positions past the end; the holder is left unchanged.
        if (mData == null || mData.size() <= position) {
            return;
        }


        final SubCategory item = mData.get(position);
        // Rows with a null item or an empty name are left as the recycled holder had them.
        if (item != null && !TextUtils.isEmpty(item.name) ) {
            // Only NOT_AVAILABLE changes the color, to SecondaryVariant4; AVAILABLE, N_A and any
            // other value use SecondaryVariant2.
            SkinColorType text_color_code = SkinColorType.SecondaryVariant2;
            if (availability == AvailabilityUtils.Availability.AVAILABLE) {
                text_color_code = SkinColorType.SecondaryVariant2;
            }
            else if (availability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                text_color_code = SkinColorType.SecondaryVariant4;
            } else {
                text_color_code = SkinColorType.SecondaryVariant2;
            }

            SkinUtils.setTextColor(holder.title, text_color_code);

            // Unlike the section row, a null selection is tolerated here and simply leaves every
            // title without an underline. item.code must still be non-null.
            if (PropertyUtils.mSelectedSubCategory != null && item.code.equals(PropertyUtils.mSelectedSubCategory.code)) {
                SpannableString content = new SpannableString(item.name);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.title.setText(content);
            } else {
                holder.title.setText(item.name);
            }

            // The click target is the title view itself, the only view this holder has.
            holder.title.setOnClickListener(view -> {
                PropertyUtils.mSelectedSubCategory = item;
                PropertyUtils.mSelectedSubCategoryIndex = position;
                ScrollViewSubCategoriesAdapter.this.notifyDataSetChanged();
                // The lambda reads the availability field when the tap happens, so it passes the
                // latest value set by updateCategoryAvailability rather than the value from bind
                // time.
                mContext.onSubCategorySelected(holder.title, mSection, item, position, availability);

                Map<String, String> properties = new HashMap<>();
                // The name is logged as name(code), for example "Wines(W2)".
                properties.put("Name", item.name+"("+item.code+")");
                properties.put("Type", item.type);
                Analytics.trackEvent("SubCategoryInteraction", properties);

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

    private ScrollViewSubCategoriesAdapter.MenuItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        return new ScrollViewSubCategoriesAdapter.MenuItemHolder(mLayoutInflater.inflate(R.layout.section_subcategory_horizontal_layout, viewGroup, false));
    }

    static class MenuItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.title)
        TextViewBody6 title;

        MenuItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
