/*
 * Shows the items of one outlet's shopping cart as list rows, each with name, quantity, line
 * price, an availability banner and an optional nested list of modifiers and comments. Binding
 * reads the shared item list, the outlet code and a cached delivery time, and asks helper managers
 * for section data and availability at that time. Presses on the plus and minus buttons play a
 * short animation. When it ends, the change is passed to the hosting activity, the row is
 * refreshed and an analytics event is sent. The activity and this adapter share the same list,
 * which removeItem edits in place.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.RoundEmptyButtonHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FnBShoppingCartItemsAdapter extends RecyclerView.Adapter<FnBShoppingCartItemsAdapter.ItemHolder> {

    private BaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so removeItem and the caller see the same list; may be null,
     * which counts as empty.
     */
    private ArrayList<ShoppingCartItem> mItems;
    private String mOutletCode;
    /**
     * Cached by the constructor and by notifyDeliveryTimeUpdated only; every availability check
     * during binding uses this value.
     */
    private Date mDeliveryTime;

    public FnBShoppingCartItemsAdapter(BaseActivity context, String outletCode, ArrayList<ShoppingCartItem> items) {
        mContext = context;
        mItems = items;
        mOutletCode = outletCode;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDeliveryTime = CartManager.getDeliveryTime(mOutletCode);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    /**
     * Rows are recycled, so every colour, icon, visibility and listener is set again on each bind
     * instead of relying on what the row showed before. Rows whose cart entry or product is null
     * are left untouched.
     */
    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {

        if (mItems != null && mItems.size() > position) {

            final ShoppingCartItem cart = mItems.get(position);

            if (cart != null && cart.item != null) {

                SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.item_count, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.availability_text, SkinColorType.Tertiary1);
                SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary8);

                holder.title.setText(cart.item.name);
                holder.item_count.setText(String.valueOf(cart.quantity));
                holder.availability_clock.setImageResource(R.drawable.icon_unavailable);

                SkinUtils.setColorFilter(holder.areaAvailability.getBackground(), SkinColorType.Tertiary1);
                // 100 + 78 = 178 out of 255, so the banner background is about 70 percent opaque
                // over its skin tint.
                holder.areaAvailability.getBackground().setAlpha(100 + 78);
                SkinUtils.setTextColor(holder.availability_text, SkinColorType.Tertiary10);

                // Stays N_A when there is no outlet code, and N_A differs from NOT_AVAILABLE, so
                // the banner below is then hidden.
                AvailabilityUtils.Availability availability = AvailabilityUtils.Availability.N_A;
                if (mOutletCode != null) {

                    Section section = ContentManager.getSection(cart.item.sectionCode);
                    availability = AvailabilityUtils.isCategoryItemAvailable(section, cart.item, mDeliveryTime);

                    // Periods are joined after a translated prefix, so ["08:00-11:00",
                    // "17:00-22:00"] gives "<prefix> 08:00-11:00, 17:00-22:00". The text is only
                    // written when at least one period comes back.
                    ArrayList<String> availablilityList = AvailabilityUtils.getCategoryItemAvailabilityPeriods(section, cart.item, mDeliveryTime);
                    if (availablilityList != null && availablilityList.size() > 0) {
                        StringBuilder builder = new StringBuilder(TranslationUtils.getTranslatedString("valet_product_available_between") + " " + availablilityList.get(0));
                        if (availablilityList.size() > 1) {
                            for (int i=1; i<availablilityList.size(); i++) {
                                builder.append(", ");
                                builder.append(availablilityList.get(i));
                            }
                        }
                        holder.availability_text.setText(builder.toString());
                    }
                }

                // Only an explicit NOT_AVAILABLE shows the banner; AVAILABLE and N_A both hide it.
                if (availability != AvailabilityUtils.Availability.NOT_AVAILABLE) {
                    holder.areaAvailability.setVisibility(View.GONE);
                } else {
                    holder.areaAvailability.setVisibility(View.VISIBLE);
                }

                displayPrice(holder, cart);

                // At quantity 1 the minus button shows a cross in the secondary colour, because
                // pressing it then leads to removal, not to a lower count.
                if (cart.quantity > 1) {
                    holder.btnCountMinus.setImageResource(R.drawable.minus);
                    SkinUtils.setColorFilter(holder.btnCountMinus, SkinColorType.Primary);
                } else {
                    holder.btnCountMinus.setImageResource(R.drawable.x_mark);
                    SkinUtils.setColorFilter(holder.btnCountMinus, SkinColorType.Secondary);
                }

                holder.btnCountPlus.setImageResource(R.drawable.plus);
                SkinUtils.setColorFilter(holder.btnCountPlus, SkinColorType.Primary);
                // The plus button stays enabled up to and including quantity 10; the real cap is
                // checked again when the press is handled.
                holder.btnCountPlus.setEnabled(cart.quantity <= 10);

                // Both buttons go through the same animation and helper, which tells them apart by
                // view id; position is the one this bind was given.
                holder.btnCountMinus.setOnClickListener((v) -> shrinkExpandView(holder.btnCountMinus, holder, cart, R.anim.quick_shrink_expand, position));
                holder.btnCountPlus.setOnClickListener((v) -> shrinkExpandView(holder.btnCountPlus, holder, cart, R.anim.quick_shrink_expand, position));

                // The nested list is hidden only when there is no comment text and no modifier.
                // Otherwise a new modifiers adapter is built on every bind, with nested scrolling
                // off so the outer list does the scrolling.
                if (TextUtils.isEmpty(cart.comments) && (cart.item.modifiers == null || cart.item.modifiers.size() <= 0)) {
                    holder.recyclerViewModifiers.setVisibility(View.GONE);
                } else {
                    holder.recyclerViewModifiers.setVisibility(View.VISIBLE);

                    ShoppingCartModifiersAdapter modifiersAdapter = new ShoppingCartModifiersAdapter(mContext, cart.item.modifiers, cart.comments);
                    holder.recyclerViewModifiers.setAdapter(modifiersAdapter);
                    holder.recyclerViewModifiers.setLayoutManager(new LinearLayoutManager(mContext));
                    holder.recyclerViewModifiers.setHasFixedSize(true);
                    holder.recyclerViewModifiers.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    /**
     * Rereads the outlet's delivery time and rebinds every row, so availability and banners follow
     * the new time.
     */
    public void notifyDeliveryTimeUpdated() {
        mDeliveryTime = CartManager.getDeliveryTime(mOutletCode);
        notifyDataSetChanged();
    }

    /**
     * The line total is quantity times unit price; for example 3 × 4.5 = 13.5 is formatted by
     * PropertyManager and shown after the currency symbol and a space.
     */
    private void displayPrice(ItemHolder holder, ShoppingCartItem cart) {
        String displayStr = PropertyManager.getDefaultCurrencySymbol() + " " + PropertyManager.formatDecimalValue(cart.quantity * cart.price);
        holder.price.setText(displayStr);
    }

    /**
     * The cart change waits until the animation ends, so the press feedback plays before the row
     * is rebound. The view's id picks the action, and any other id only sends an empty event.
     */
    private void shrinkExpandView(View view, ItemHolder holder, ShoppingCartItem menuItem, int animationID, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, animationID);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Map<String, String> map = new HashMap<>();

                switch (view.getId()) {

                    case R.id.btnCountPlus:
                        // Below 10 the activity adds one and the row is rebound. At 10 nothing
                        // changes, but the increase event is still recorded.
                        if (menuItem.quantity < 10) {
                            mContext.onQuantityInCartChanged(mOutletCode, menuItem, 1);
                            if (position >= 0) {
                                notifyItemChanged(position);
                                map.put("Type", " ItemRemoved");
                            }
                        }
                        // Put after the branch above, so this Type value is the one the event
                        // carries.
                        map.put("Type", " ItemQuantityIncreased");
                        map.put("Item", menuItem.item.name + "(" + menuItem.item.code + ")");
                        break;

                    case R.id.btnCountMinus:
                        // A single item is never taken down to zero here; the activity is asked to
                        // confirm removal with a translated message, and is expected to act on the
                        // result itself.
                        if (menuItem.quantity == 1) {
                            String message = TranslationUtils.getTranslatedString("valet_shared_label.remove_message");
                            mContext.onRemoveItemConfirmationRequired(menuItem, message);
                        } else {
                            // Quantity is above 1 here, so subtracting one leaves at least 1.
                            mContext.onQuantityInCartChanged(mOutletCode, menuItem, -1);
                            if (position >= 0) {
                                notifyItemChanged(position);
                            }
                        }
                        map.put("Type", "ItemQuantityDecreased");
                        map.put("Item", menuItem.item.name + "(" + menuItem.item.code + ")");
                        break;
                }
                // Sent on every finished press, whether or not the cart actually changed.
                Analytics.trackEvent("CartInteraction", map);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    private ItemHolder createItemHolder(ViewGroup parent) {

        return new ItemHolder(mLayoutInflater.inflate(R.layout.fnb_shopping_cart_item, parent, false));
    }

    /**
     * Removes the first entry equal to the item and redraws all rows. Returns true when the list
     * is null or now empty, so the caller can react to an empty cart. A null item changes nothing
     * but still reports emptiness.
     */
    public boolean removeItem(ShoppingCartItem item) {
        if (mItems != null && item != null) {
            mItems.remove(item);
            notifyDataSetChanged();
        }
        return (mItems == null || mItems.size() == 0);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its fields are filled by
     * the ViewBinding class through ButterKnife.bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnCountMinus)
        RoundEmptyButtonHeader5 btnCountMinus;
        @BindView(R.id.item_count)
        TextViewHeader3 item_count;
        @BindView(R.id.btnCountPlus)
        RoundEmptyButtonHeader5 btnCountPlus;
        @BindView(R.id.title)
        TextViewBaselineBody2 title;
        @BindView(R.id.price)
        TextViewBaselineBody2 price;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.areaAvailability)
        LinearLayout areaAvailability;
        @BindView(R.id.availability_text)
        TextViewBody2 availability_text;
        @BindView(R.id.availability_clock)
        ImageView availability_clock;
        @BindView(R.id.recyclerViewModifiers)
        RecyclerView recyclerViewModifiers;

        ItemHolder(View itemView) {
            super(itemView);
            // Must run in the constructor; onBindViewHolder uses these fields with no null checks.
            ButterKnife.bind(this, itemView);
        }
    }

}
