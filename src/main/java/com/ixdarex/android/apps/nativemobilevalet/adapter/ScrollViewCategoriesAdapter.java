/*
 * Feeds a horizontal RecyclerView with the categories of one section, one title per category,
 * underlined when it is the selected one. The selected category lives in static PropertyUtils
 * fields shared with the rest of the app. Binding defaults it to the first category, and a tap
 * updates it, rebinds every row so the underline moves, tells the activity and logs an analytics
 * event. Title colour depends on whether the section is standard and, if not, on its availability,
 * which updateSectionAvailability can change later.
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

import com.ixdarex.android.apps.mobilevalethelper.object.Category;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils.Availability;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody5;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScrollViewCategoriesAdapter extends RecyclerView.Adapter<ScrollViewCategoriesAdapter.MenuItemHolder> {
    private final static String TAG = ScrollViewCategoriesAdapter.class.getSimpleName();

    private BaseActivity mContext;
    private Section mSection = null;
    private ArrayList<Category> mData = null;
    private boolean isStandardSection = false;
    private Availability availability;
    private final LayoutInflater mLayoutInflater;

    public ScrollViewCategoriesAdapter(BaseActivity context, Section section, ArrayList<Category> data, boolean isStandardSection, Availability availability) {
        mContext = context;
        mData = data;
        mSection = section;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.isStandardSection = isStandardSection;
        this.availability = availability;
    }

    /**
     * Replaces the availability and rebinds all rows so non-standard titles pick up the new
     * colour; later taps also pass the new value to the activity.
     */
    public void updateSectionAvailability(Availability _availability) {
        availability = _availability;
        notifyDataSetChanged();
    }

    @Override
    public MenuItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {
        // Positions beyond the list are ignored, leaving the holder as it was.
        if (mData != null && mData.size() > position) {
            // Falls back to the first category when nothing is selected yet, so the underline
            // check below has a selection to compare with; this writes app-wide state during
            // binding.
            if (PropertyUtils.mSelectedCategory == null) {
                PropertyUtils.mSelectedCategory = mData.get(0);
            }

            final Category item = mData.get(position);
            // Null items and items with an empty name get no text, colour or click listener.
            if (item != null && !TextUtils.isEmpty(item.name)) {
                if (isStandardSection)
                    SkinUtils.setTextColor(holder.title, SkinColorType.PrimaryVariant3);
                else {
                    SkinColorType skinColorType;

                    // Only NOT_AVAILABLE dims the title; AVAILABLE and any other value, including
                    // null, use SecondaryVariant2.
                    if (availability == Availability.AVAILABLE) skinColorType = SkinColorType.SecondaryVariant2;
                    else if (availability == Availability.NOT_AVAILABLE) skinColorType = SkinColorType.SecondaryVariant4;
                    else skinColorType = SkinColorType.SecondaryVariant2;

                    SkinUtils.setTextColor(holder.title, skinColorType);
                }

                // The currently selected category is shown underlined
                if (item.code.equals(PropertyUtils.mSelectedCategory.code)) {
                    // Categories are compared by code, so item.code must not be null; the
                    // underline spans the whole name, for example 0 to 6 for "Drinks".
                    SpannableString spannableString = new SpannableString(item.name);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
                    holder.title.setText(spannableString);
                }
                else {
                    holder.title.setText(item.name);
                }

                holder.title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Selection is updated before notifyDataSetChanged so the rebind
                        // underlines the tapped title and clears the old one; position is the
                        // value captured at bind time.
                        PropertyUtils.mSelectedCategory = item;
                        PropertyUtils.mSelectedCategoryIndex = position;
                        notifyDataSetChanged();

                        mContext.onCategorySelected(holder.title, mSection, item, position, availability);

                        Map<String, String> eventProperties = new HashMap<>();
                        eventProperties.put("Name", item.name + "(" + item.code + ")");
                        eventProperties.put("Type", item.type);
                        Analytics.trackEvent("CategoryInteraction", eventProperties);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup parent) {
        // Inflates without attaching, because RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.section_category_horizontal_layout, parent, false);
        return new MenuItemHolder(view);
    }

    /**
     * Holds the single title view, bound by ButterKnife.
     */
    static
    class MenuItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextViewBody5 title;

        MenuItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
