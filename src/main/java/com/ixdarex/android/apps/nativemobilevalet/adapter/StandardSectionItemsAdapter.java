/*
 * Shows a section's category items as cards in a grid RecyclerView. Each card has a name, a
 * plain-text description, a price, an image, a cart count badge and an unavailable-clock icon.
 * Availability combines a section-wide value with a per-item check against the delivery time; both
 * are held in the adapter and replaced by updateDeliveryTime. Cart counts are cached in each
 * CategoryItem's cartCounter and filled from CartManager at construction, by onDataSetChanged and
 * lazily during binding. Tapping a card reports it to the hosting activity and logs an analytics
 * event.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StandardSectionItemsAdapter extends RecyclerView.Adapter<StandardSectionItemsAdapter.ItemHolder> {
    /**
     * Holds the card's views, filled by the generated view binding when the holder is created.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topLayout) RelativeLayout topLayout ;
        @BindView(R.id.image_area_overlay) View image_area_overlay ;
        @BindView(R.id.availability_clock) ImageView availability_clock ;
        @BindView(R.id.bottom_divider) View bottom_divider ;
        @BindView(R.id.image_frame) FrameLayout image_frame ;
        @BindView(pub.devrel.easypermissions.R.id.image) ImageView image ;
        @BindView(butterknife.R.id.title) TextViewBaselineBody2 title ;
        @BindView(R.id.subtitle) TextViewBody2 subtitle ;
        @BindView(R.id.price) TextViewBaselineBody2 price ;
        @BindView(R.id.count) TextViewBody6 count ;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private static final String TAG = "StandardSectionItemsAdapter";

    // Fields
    private BaseActivity mContext ;
    private Picasso picasso = null;
    private Section mSection ;
    private ArrayList<CategoryItem> mData ;
    /**
     * The delivery time and section-wide availability are read on every bind and change only
     * through updateDeliveryTime.
     */
    private Date mDeliveryTime ;
    private AvailabilityUtils.Availability availability ;
    private final LayoutInflater mLayoutInflater;

    /**
     * Card margins in pixels for setMargins: 0 left and right and 10 top and bottom on phones, or
     * 20 on every side when PropertyUtils.isTablet is set at construction.
     */
    private int left = 0 ;
    private int right = 0 ;
    private int top = 10 ;
    private int bottom = 10 ;

    // Constructor
    public StandardSectionItemsAdapter(BaseActivity context,
                                       Picasso picasso,
                                       Section section,
                                       ArrayList<CategoryItem> arrayList,
                                       AvailabilityUtils.Availability availability,
                                       Date deliveryTime) {
        super();
        mContext = context ;
        this.picasso = picasso;
        this.mSection = section ;
        mData = arrayList;
        mDeliveryTime = deliveryTime ;
        this.availability = availability ;
        mLayoutInflater = LayoutInflater.from(mContext);

        if (PropertyUtils.isTablet) {
            left = 20 ;
            right = 20 ;
            top = 20 ;
            bottom = 20 ;
        }

        // Fills each item's cart count before the first bind.
        updateCounters();
    }

    // Update Delivery Time
    public void updateDeliveryTime(AvailabilityUtils.Availability availability, Date deliveryTime) {
        this.availability = availability ;
        mDeliveryTime = deliveryTime ;
        // A full rebind is needed because every row recomputes its availability from these two
        // values.
        notifyDataSetChanged();
    }

    // Create ViewHolder
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemHolder(parent);
    }

    // Update Counters
    private void updateCounters() {
        if (mData != null && mData.size() > 0) {
            for (CategoryItem item : mData) {
                // Writes into the CategoryItem objects themselves, so the counts are seen by
                // anything else holding the same list.
                item.cartCounter = CartManager.getTotalOfThisItemInCart(item.code);
            }
        }
    }

    // On Data Set Changed
    public void onDataSetChanged() {
        // Counts are refreshed before rebinding so each row shows the current cart totals.
        updateCounters();
        notifyDataSetChanged();
    }

    // Reset Cart Counters
    public void resetCartCounters() {
        if (mData != null && mData.size() > 0) {
            for (CategoryItem item : mData) {
                // onBindViewHolder asks CartManager again for any count of 0, so a row still shows
                // a badge after this reset while the cart holds that item.
                item.cartCounter = 0;
            }
            // Nothing is redrawn when the list is null or empty.
            notifyDataSetChanged();
        }
    }

    // On Bind ViewHolder
    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // A position beyond the list leaves the recycled holder as it was last bound.
        if (mData != null && mData.size() > position) {
            final CategoryItem item = mData.get(position);
            if (item != null) {
                SkinUtils.setBackgroundColor(holder.topLayout, SkinColorType.Tertiary10);
                // Assumes topLayout is the item's root inside a GridLayoutManager; other layout
                // params make this cast fail.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.topLayout.getLayoutParams();
                params.setMargins(left, top, right, bottom);
                holder.topLayout.setLayoutParams(params);

                SkinUtils.setBackgroundColor(holder.bottom_divider, SkinColorType.Tertiary5);

                // An item starts as NOT_AVAILABLE and is checked against the section and delivery
                // time only when the section-wide value is AVAILABLE or N_A. Any other section
                // value marks every row unavailable.
                AvailabilityUtils.Availability itemAvailability = AvailabilityUtils.Availability.NOT_AVAILABLE ;
                if (this.availability == AvailabilityUtils.Availability.AVAILABLE ||
                        this.availability == AvailabilityUtils.Availability.N_A ) {
                    itemAvailability = AvailabilityUtils.isCategoryItemAvailable(mSection, item, mDeliveryTime) ;
                }

                // Only NOT_AVAILABLE shows the clock. AVAILABLE and any other result look the
                // same: the overlay is dimmed to alpha 77 of 255 (about 30%) when the item has
                // images, and is transparent otherwise.
                SkinUtils.setBackgroundColor(holder.image_area_overlay, SkinColorType.Tertiary1);

                // availability clock and image overlay
                if (itemAvailability == AvailabilityUtils.Availability.AVAILABLE) {
                    holder.availability_clock.setVisibility(View.GONE);
                    if (item.itemImages != null && item.itemImages.size() > 0) {
                        holder.image_area_overlay.getBackground().setAlpha(77);
                    } else {
                        holder.image_area_overlay.getBackground().setAlpha(0);
                    }
                } else if (itemAvailability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
                    holder.availability_clock.setVisibility(View.VISIBLE);

                    holder.image_area_overlay.getBackground().setAlpha(0);
                } else {
                    holder.availability_clock.setVisibility(View.GONE);
                    if (item.itemImages != null && item.itemImages.size() > 0) {
                        holder.image_area_overlay.getBackground().setAlpha(77);
                    } else {
                        holder.image_area_overlay.getBackground().setAlpha(0);
                    }
                }

                // set title and subtitle
                if (TextUtils.isEmpty(item.name) && TextUtils.isEmpty(item.shortDescription)) {
                    holder.title.setVisibility(View.GONE);
                    holder.subtitle.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.name)) {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(item.name);
                    } else {
                        // With only a description, the title turns INVISIBLE to keep its space,
                        // while a missing description removes the subtitle with GONE.
                        holder.title.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.shortDescription)) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        // HTML markup is dropped and the result trimmed, so "<b>Fresh</b> soup "
                        // shows as "Fresh soup".
                        holder.subtitle.setText(Html.fromHtml(item.shortDescription).toString().trim());
                    } else {
                        holder.subtitle.setVisibility(View.GONE);
                    }
                }

                // if in cart
                if (item.cartCounter == 0) {
                    // A count of 0 is re-read from the cart on each bind, and a positive result
                    // stays cached in the item.
                    item.cartCounter = CartManager.getTotalOfThisItemInCart(item.code);
                }

                // Items in the cart use the primary color for text and badge; the image frame is
                // tinted only when the item has an image URL.
                if (item.cartCounter > 0) {
                    SkinUtils.setTextColor(holder.title, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.subtitle, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.price, SkinColorType.Primary);
                    if (!TextUtils.isEmpty(item.imageUrl)) SkinUtils.setBackgroundColor(holder.image_frame, SkinColorType.Primary);

                    SkinUtils.setBackgroundColor(holder.count, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.count, SkinColorType.Tertiary10);

                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(String.valueOf(item.cartCounter));
                } else {
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
                    SkinUtils.setTextColor(holder.subtitle, SkinColorType.Tertiary1);
                    SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary1);
                    // Rows not in the cart reset every color set in the branch above, since
                    // holders are recycled between items.
                    SkinUtils.setBackgroundColor(holder.image_frame, SkinColorType.Tertiary10);

                    holder.count.setVisibility(View.GONE);
                }

                // A fromPrice of 0 is replaced by getBasePrice and stored on the item, and a
                // result of 0 or less hides the price.
                if (item.fromPrice == 0) {
                    item.fromPrice = item.getBasePrice();
                }
                if (item.fromPrice > 0) {
                    holder.price.setVisibility(View.VISIBLE);
                    // Differing prices show the translated "from" label before the currency symbol
                    // and fromPrice. For example, fromPrice 4.5 with price 6 shows the label, the
                    // symbol and the formatted 4.5. Equal prices show only the symbol and the
                    // formatted price.
                    if (item.fromPrice != item.price) {
                        holder.price.setVisibility(View.VISIBLE);
                        String from = PropertyManager.formatDecimalValue(item.fromPrice);
                        String fromPrice = TranslationUtils.getTranslatedString("valet_product_label.from") + " " +
                                PropertyManager.getDefaultCurrencySymbol() + " " + from;
                        holder.price.setText(fromPrice);
                    } else {
                        String price = PropertyManager.formatDecimalValue(item.price);
                        String realPrice = PropertyManager.getDefaultCurrencySymbol() + " " + price;
                        holder.price.setText(realPrice);
                    }
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                // set image
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.picasso.load(item.imageUrl).fit().centerInside().into(holder.image);
                } else {
                    // INVISIBLE keeps the image area's space, so cards without images keep the
                    // same layout.
                    holder.image.setVisibility(View.INVISIBLE);
                }

                // Set Listener
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this item and the position captured when the row was bound; each
                        // bind replaces the previous listener.
                        mContext.onCategoryItemSelected(holder.topLayout, item, position);

                        Map<String, String> properties = new HashMap<>();
                        // The event uses the item type as its key and "name(code)" as its value.
                        // For example, type "food", name "Soup" and code "S1" give {"food":
                        // "Soup(S1)"}.
                        properties.put(item.type, item.name + "(" + item.code + ")");
                        Analytics.trackEvent("ItemInteraction", properties);
                    }
                });
            }
        }
    }

    // Get Item Count
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    // Create ItemHolder
    private ItemHolder createMenuItemHolder(ViewGroup parent) {
        // Not attached to the parent here, because RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.standard_section_item_layout, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }
}
