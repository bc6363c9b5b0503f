/*
 * Lists a section's category items as RecyclerView tiles, each showing a name, a price, a cart
 * quantity badge and an availability clock. The host activity supplies the items, the section, the
 * section-level availability and a delivery date at construction. Each bind styles the tile with
 * SkinUtils colors, works out availability from the section and item for that date, and reads the
 * item's cart quantity from CartManager. Tapping a tile hands the item and position back to the
 * activity and records an analytics event. onDataSetChanged and resetCartCounters update the
 * per-item cartCounter values and redraw all rows.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StandardSimpleSectionItemsAdapter extends RecyclerView.Adapter<StandardSimpleSectionItemsAdapter.ItemHolder> {
    private static final String TAG = "StandardSectionItemsAdapter";

    private BaseActivity mContext;
    private ArrayList<CategoryItem> mData;
    private Section mSection;
    private final LayoutInflater mLayoutInflater;
    /**
     * Availability of the whole section. Only AVAILABLE or N_A lets the per-item check run in
     * onBindViewHolder.
     */
    private AvailabilityUtils.Availability availability;
    /**
     * Delivery date handed to the per-item availability check.
     */
    private Date mDeliveryTime;

    public StandardSimpleSectionItemsAdapter(BaseActivity context, Section section, ArrayList<CategoryItem> data, AvailabilityUtils.Availability sectionAvailability, Date deliveryDate) {
        this.mContext = context;
        this.mSection = section;
        this.mData = data;
        this.mDeliveryTime = deliveryDate;
        this.availability = sectionAvailability;
        mLayoutInflater = LayoutInflater.from(mContext);

        // Fills cartCounter once up front, so the items carry their cart totals before the first
        // bind.
        updateCounters();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    /**
     * Copies each item's current cart total from CartManager into its cartCounter. A null or empty
     * list is skipped.
     */
    private void updateCounters() {
        //we have to update counters if they were any
        if(mData != null && mData.size() > 0) {
            for (CategoryItem categoryItem : mData) {
                categoryItem.cartCounter = CartManager.getTotalOfThisItemInCart(categoryItem.code);
            }
        }
    }

    public void onDataSetChanged() {
        // Counters are refreshed before the notify, so every row rebinds after the items hold
        // current totals.
        updateCounters();
        //now update
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // Skips a position beyond the list. Such a row keeps whatever its recycled holder last
        // showed, because nothing is set.
        if(mData != null && mData.size() > position) {
            final CategoryItem item = mData.get(position);

            if (item != null) {
                SkinUtils.setBackgroundColor(holder.topLayout, SkinColorType.Tertiary10);
                //set default margins as 2px
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)holder.topLayout.getLayoutParams();
                layoutParams.setMargins(2, 2, 2, 2);
                holder.topLayout.setLayoutParams(layoutParams);

                SkinUtils.setBackgroundColor(holder.bottom_divider, SkinColorType.Tertiary5);

                // This default stands when the section is neither AVAILABLE nor N_A. For example,
                // a NOT_AVAILABLE section gives NOT_AVAILABLE for every item without checking the
                // item, so every tile shows the clock.
                AvailabilityUtils.Availability resultAvailability = AvailabilityUtils.Availability.NOT_AVAILABLE;
                //now we have to check if the item is available
                //we take the availability of section first but only if it is AVAILABLE or N_A values
                if(this.availability == AvailabilityUtils.Availability.AVAILABLE || this.availability == AvailabilityUtils.Availability.N_A) {
                    resultAvailability = AvailabilityUtils.isCategoryItemAvailable(mSection, item, this.mDeliveryTime);
                }

                //show the availability icon if the item is not available
                if(resultAvailability == AvailabilityUtils.Availability.AVAILABLE) {
                    holder.availability_clock.setVisibility(View.GONE);
                } else if(resultAvailability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                    holder.availability_clock.setVisibility(View.VISIBLE);
                } else {
                    holder.availability_clock.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(item.name)) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(item.name);
                } else {
                    // INVISIBLE rather than GONE keeps the title's space, so a tile with an empty
                    // name keeps the same layout.
                    holder.title.setVisibility(View.INVISIBLE);
                }

                // Read from CartManager at bind time rather than from item.cartCounter.
                int itemCount = CartManager.getTotalOfThisItemInCart(item.code);
                // Both branches set the title and price colors because holders are recycled and
                // would otherwise keep the colors of the previous item. Items in the cart get
                // Primary text and a Primary badge showing the quantity.
                if (itemCount > 0) {
                    SkinUtils.setTextColor(holder.title, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.price, SkinColorType.Primary);
                    SkinUtils.setBackgroundColor(holder.count, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.count, SkinColorType.Tertiary10);
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(String.valueOf(itemCount));

                } else {
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
                    SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary1);
                    holder.count.setVisibility(View.GONE);
                }

                // A zero fromPrice is replaced by getBasePrice and written back onto the item.
                // Later binds therefore skip this step unless the base price is zero too.
                if(item.fromPrice == 0) {
                    item.fromPrice = item.getBasePrice();
                }
                //here we check if this item has min=max price for each different attribute
                if(item.fromPrice > 0) {
                    holder.price.setVisibility(View.VISIBLE);
                    if(item.fromPrice != item.price) {
                        //not equal
                        holder.price.setVisibility(View.VISIBLE);
                        String formattedFromPrice = PropertyManager.formatDecimalValue(item.fromPrice);
                        String fullLabel = TranslationUtils.getTranslatedString("valet_product_label.from") + " " + PropertyManager.getDefaultCurrencySymbol() + " " + formattedFromPrice;
                        holder.price.setText(fullLabel);
                    } else {
                        //equal so we show the price as intended
                        //we set the price and we use the normal price
                        String formattedPrice = PropertyManager.formatDecimalValue(item.price);
                        String fullLabel = PropertyManager.getDefaultCurrencySymbol() + " " + formattedPrice;
                        holder.price.setText(fullLabel);
                    }
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                // Each bind replaces the previous listener. The new one captures the item and the
                // position as they were at this bind.
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.onCategoryItemSelected(holder.topLayout, item, position);
                        //we do tracking
                        Map<String, String> properties = new HashMap<>();
                        // The event property is keyed by the item's type, and its value joins the
                        // name and code. For example, name Tea and code T1 give "Tea(T1)".
                        properties.put(item.type, item.name + "(" + item.code + ")");
                        Analytics.trackEvent("ItemInteraction", properties);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are requested.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the tile views, filled by ButterKnife from the inflated layout.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topLayout)
        RelativeLayout topLayout;
        @BindView(R.id.bottom_divider)
        View bottom_divider;
        @BindView(R.id.title)
        TextViewBaselineBody2 title;
        @BindView(R.id.price)
        TextViewBaselineBody2 price;
        @BindView(R.id.count)
        TextViewBody6 count;
        @BindView(R.id.availability_clock)
        ImageView availability_clock;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private ItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is
        // passed only so that matching layout params are created.
        View view = mLayoutInflater.inflate(R.layout.standard_simple_section_item_layout,
                viewGroup,
                false);

        return new ItemHolder(view);
    }

    /**
     * Zeroes every item's cartCounter and then redraws. With a null or empty list, nothing is
     * changed or notified.
     */
    public void resetCartCounters() {
        //now we try to reset the cart counters
        if(mData != null && mData.size() > 0) {
            for (CategoryItem categoryItem : mData) {
                categoryItem.cartCounter = 0;
            }
            //now update
            notifyDataSetChanged();
        }
    }
}
