/*
 * Builds the pages of a horizontal pager of related catalogue items, each showing a name,
 * description, image, in-cart count, price and an add button. The pager asks instantiateItem for a
 * page, which inflates the layout, binds its views through PagerItemHolder, colours them with skin
 * colours and fills them from the CategoryItem at that position. The inflated view itself is the
 * page key, matched by identity in isViewFromObject and removed in destroyItem. Taps go back to
 * the hosting BaseActivity, and adding to the cart also updates CartManager's related-item records
 * and sends an analytics event.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody3;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RelatedItemsViewPagerAdapter extends PagerAdapter {

    private BaseActivity mContext;
    /**
     * List passed in by the caller; getCount and getItem treat null as empty.
     */
    private ArrayList<CategoryItem> mData = null;
    private Picasso picasso = null;

    public RelatedItemsViewPagerAdapter(BaseActivity context, Picasso picasso, ArrayList<CategoryItem> data) {
        mContext = context;
        this.picasso = picasso;
        mData = data;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * Returns null rather than throwing for a null or empty list or a position past the end, so
     * instantiateItem still adds a blank page.
     */
    private CategoryItem getItem(int position) {
        if (mData == null || mData.size() == 0 || (position >= mData.size())) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end,
        // as PagerAdapter expects.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_related_item, container, false);

        // The holder is not kept after this method; its fields are used only while the page is
        // filled, and the click lambdas capture item instead of the holder.
        PagerItemHolder holder = new PagerItemHolder(view);
        CategoryItem item = getItem(position);
        if (item != null) {
            holder.top_layout.setBackgroundResource(R.drawable.empty_white_rectangle);
            SkinUtils.setColorFilter(holder.top_layout.getBackground(), SkinColorType.Tertiary5);

            SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
            SkinUtils.setTextColor(holder.subtitle, SkinColorType.Tertiary3);

            SkinUtils.setBackgroundColor(holder.image, SkinColorType.Tertiary10);
            SkinUtils.setBackgroundColor(holder.count, SkinColorType.Secondary);
            SkinUtils.setTextColor(holder.count, SkinColorType.Tertiary10);

            if (!TextUtils.isEmpty(item.name))
                holder.title.setText(item.name);

            if (!TextUtils.isEmpty(item.shortDescription)) {
                // Html.fromHtml strips the markup and trim removes leading and trailing
                // whitespace. shortDescription wins, longDescription is the fallback, and with
                // neither the subtitle keeps its inflated text.
                holder.subtitle.setText(Html.fromHtml(item.shortDescription).toString().trim());
            } else if (!TextUtils.isEmpty(item.longDescription)) {
                holder.subtitle.setText(Html.fromHtml(item.longDescription).toString().trim());
            }

            if (!TextUtils.isEmpty(item.imageUrl)) {
                holder.image.setVisibility(View.VISIBLE);
                SkinUtils.setBackgroundColor(holder.area_image, SkinColorType.Secondary);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // fit() defers the load until the image view has been measured and resizes the
                // bitmap to its bounds.
                picasso.load(item.imageUrl).fit().centerInside().into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
                SkinUtils.setBackgroundColor(holder.area_image, SkinColorType.Tertiary10);
            }

            // The badge is updated only when a cart exists for the item's outlet; otherwise
            // padding and badge stay as inflated. With a count of 3, the image area gets a 5-pixel
            // inset and the badge shows "3".
            if (CartManager.getCart(item.outletCode) != null) {
                int count = CartManager.getTotalOfThisItemInCart(item.code);
                if (count > 0) {
                    holder.area_image.setPadding(5, 5, 5, 5);
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(Integer.toString(count));
                } else {
                    holder.area_image.setPadding(0, 0, 0, 0);
                    holder.count.setVisibility(View.GONE);
                }
            }

            SkinUtils.setBackgroundColor(holder.area_bottom, SkinColorType.Secondary);
            SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(holder.add_to_order, SkinColorType.Tertiary10);

            // Items with a base price of zero or less show no price line. A from-price item shows
            // the translated "from" label, the currency symbol and the formatted fromPrice,
            // separated by spaces. Any other item shows only the symbol and the formatted price.
            if ((item.getBasePrice() > 0)) {
                holder.price.setVisibility(View.VISIBLE);
                if (item.isFromPrice()) {
                    float price1 = item.fromPrice();
                    holder.price.setVisibility(View.VISIBLE);
                    String products_price_str = PropertyManager.formatDecimalValue(price1);
                    String str_price = TranslationUtils.getTranslatedString("valet_product_label.from") + " " + PropertyManager.getDefaultCurrencySymbol() + " " + products_price_str;
                    holder.price.setText(str_price);
                } else {
                    String products_price_str = PropertyManager.formatDecimalValue(item.price);
                    String str_price = PropertyManager.getDefaultCurrencySymbol() + " " + products_price_str;
                    holder.price.setText(str_price);
                }
            } else {
                holder.price.setVisibility(View.GONE);
            }

            String add_to_basket_str = TranslationUtils.getTranslatedString("valet_product_button.add_to_cart");
            holder.add_to_order.setText(add_to_basket_str);

            // Tapping the upper part always hands the item to the activity as a selection.
            holder.area_top.setOnClickListener(view1 -> {
                mContext.onRelatedItemSelected(item);
            });

            holder.area_bottom.setOnClickListener(view12 -> {
                // Items without modifiers are added straight to the cart as a copy with quantity
                // 1. Items with modifiers go through the same selection callback as the top area
                // instead.
                if ((item.modifiers == null) || (item.modifiers.size() == 0)) {
                    CategoryItem baseItem = new CategoryItem(item);
                    mContext.addToShoppingCart(baseItem, 1, null);
                    mContext.onRelatedItemAddToCartSucceeded(item);

                    Map<String, String> properties = new HashMap<>();
                    properties.put("Item", item.name + "(" + item.code + ")");
                    properties.put("Quantity", String.valueOf(1));
                    // Records which parent item this related item was added from, and its
                    // quantity, keyed by item name; PropertyUtils.mSelectedCategoryItem must be
                    // set when this runs.
                    CartManager.setRelatedParentCategoryItemCode(item.name, PropertyUtils.mSelectedCategoryItem.code);
                    CartManager.setRelatedItemQuantity(item.name, 1);
                    properties.put("RelatedItem", item.name + "(" + item.code + ")");
                    properties.put("RelatedParentCategoryItemCode", PropertyUtils.mSelectedCategoryItem.code);
                    properties.put("isRelatedItem", "Yes");
                    Analytics.trackEvent("ItemAddedToBasket", properties);
                } else {
                    mContext.onRelatedItemSelected(item);
                }
            });
        }

        // Adding the view here is part of the PagerAdapter contract; the returned view is the key
        // later passed to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so cart counts and prices are rebuilt instead of kept from old pages.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 70 percent of the pager width, so part of the next page stays visible.
        return 0.7F;
    }

    /**
     * View references for one page, filled by ButterKnife through its view-binding class;
     * extending RecyclerView.ViewHolder only adds the itemView field.
     */
    static class PagerItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_layout)
        LinearLayout top_layout;

        @BindView(R.id.area_top)
        RelativeLayout area_top;
        @BindView(R.id.title)
        TextViewSmallBody3 title;
        @BindView(R.id.subtitle)
        TextViewSmallBody2 subtitle;

        @BindView(R.id.area_image)
        FrameLayout area_image;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.count)
        TextViewSmallBody3 count;

        @BindView(R.id.area_bottom)
        RelativeLayout area_bottom;
        @BindView(R.id.price)
        TextViewSmallBody3 price;
        @BindView(R.id.add_to_order)
        TextViewSmallBody3 add_to_order;

        PagerItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
