/*
 * Shows the detail dialog for one product, adding a related-items pager, a quantity stepper, an
 * add-to-cart button and a price line to what CategoryItemDialog provides. refresh drives it:
 * after the superclass refresh it resolves the item's outlet, rebuilds each area and recomputes
 * the price, then logs a page-view analytics event. A tap on plus, minus or the cart button first
 * plays a shrink-expand animation. The real change happens when that animation ends: mCount is
 * adjusted, or the item is added to the cart and the dialog closes. mCount and the inherited
 * quantity and total views are shared by the button builder, refreshPrice and the animation
 * handler.
 */
package com.ixdarex.android.apps.nativemobilevalet.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.mobilevalethelper.utils.AvailabilityUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.RelatedItemsViewPagerAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType.*;

/**
 * isRelatedItem is set when this dialog shows an item from another item's related list. It stops
 * the related pager from nesting and makes a successful add record the parent item in the cart.
 */
public class ProductItemDialog extends CategoryItemDialog {
    //===== ViewPager =====================
    private RelatedItemsViewPagerAdapter mRelatedItemsViewPagerAdapter;
    /**
     * Holds the related items resolved from the current item's codes, in code order. The pager
     * adapter is built on this list, and onRelatedItemAddToCartSucceeded finds page positions by
     * index in it.
     */
    private ArrayList<CategoryItem> relatedCategoryItemsAvailable = new ArrayList<>();

    //===== constructor ===================

    public ProductItemDialog(BaseActivity context, boolean isRelatedItem) {
        super(context);
        // The flag is kept in the inherited field so displayRelatedItems and the add-to-cart
        // handler can read it later.
        this.isRelatedItem = isRelatedItem;
    }

    //===== overrides =====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //===== public methods ================
    @Override
    public void refresh() {
        // The superclass refresh runs first. The steps below go ahead only when the activity, the
        // item and its outlet code are all present.
        super.refresh();
        if (mContext != null && mItem != null && mItem.outletCode != null) {
            // The selected outlet is shared static state. It is looked up from the item's outlet
            // code only when nothing is selected yet, so an outlet that is already selected is
            // kept as it is.
            if (PropertyUtils.mSelectedOutlet == null) {
                PropertyUtils.mSelectedOutlet = ContentManager.getOutlet(mItem.outletCode);
            }
            // The display steps need a resolved outlet and are skipped if the lookup returned
            // null, though the page-view event below is still logged. refreshPrice runs last so
            // the quantity and total views created by displayButtonArea show the current count and
            // price.
            if (PropertyUtils.mSelectedOutlet != null) {
                displayRelatedItems();
                displayQuantityButtonsArea();
                displayCommentsArea();
                displayButtonArea();
                refreshPrice();
            }

            //Microsoft App-center
            Map<String, String> properties = new HashMap<>();
            // The item name is sent with its outlet code in brackets, in the form
            // name(outletCode).
            properties.put("ItemName", mItem.name + "(" + mItem.outletCode + ")");
            Analytics.trackEvent("PageViewed", properties);
        }
    }


    //=====private methods =================

    private void displayRelatedItems() {
        // A dialog that shows a related item never shows related items of its own, so pagers never
        // nest.
        if (isRelatedItem) {
            //disable related items nesting
            return;
        }
        if (mItem != null
                && mItem.relatedCategoryItemCodes != null
                && mItem.relatedCategoryItemCodes.size() > 0) {
            // Clearing first stops repeated refreshes from adding the same items twice. Codes that
            // ContentManager cannot resolve for this outlet are skipped.
            relatedCategoryItemsAvailable.clear();
            for (String categoryItemCodee : mItem.relatedCategoryItemCodes) {
                CategoryItem categoryItem = ContentManager.getCategoryItem(categoryItemCodee, mItem.outletCode);
                if (categoryItem != null) {
                    relatedCategoryItemsAvailable.add(categoryItem);
                }
            }
            // If no code resolves, the related area's visibility is left as it was.
            if (relatedCategoryItemsAvailable.size() > 0) {
                areaRelatedItems.setVisibility(View.VISIBLE);
                if (related_items_view_pager != null) {
                    related_items_view_pager.setVisibility(View.VISIBLE);
                }
                SkinUtils.setBackgroundColor(areaRelatedItems, Tertiary6);
                SkinUtils.setBackgroundColor(related_items_view_pager, Tertiary10);
                SkinUtils.setTextColor(tv_related_items, Tertiary1);
                tv_related_items.setText(TranslationUtils.getTranslatedString("valet_product_label.related_items"));
                // A new adapter is created on each refresh over the same list instance, using the
                // picasso field of the application object.
                mRelatedItemsViewPagerAdapter = new RelatedItemsViewPagerAdapter(mContext, ((MobileValetApp) mContext.getApplication()).picasso, relatedCategoryItemsAvailable);
                related_items_view_pager.setAdapter(mRelatedItemsViewPagerAdapter);
                // The page margin is in pixels.
                related_items_view_pager.setPageMargin(50);
            }
        }
    }

    @Override
    public void onRelatedItemAddToCartSucceeded(CategoryItem addedToCartRelatedItem) {
        // Nothing happens unless the cart now holds at least one of the item just added.
        int totalChildItemsInCart = CartManager.getTotalOfThisItemInCart(addedToCartRelatedItem.code);
        if (totalChildItemsInCart > 0) {
            if (mRelatedItemsViewPagerAdapter != null && relatedCategoryItemsAvailable != null && relatedCategoryItemsAvailable.size() > 0) {
                // countIndex tracks each related item's position. After a match the pager moves to
                // the page after it, or wraps to page 0 if it was the last. For example, with
                // three related items, adding the one at index 1 shows page 2, while adding the
                // one at index 2 shows page 0.
                int countIndex = 0;
                //check which view contains the added item and refresh the view
                for (CategoryItem relatedCategoryItem : relatedCategoryItemsAvailable) {
                    if (relatedCategoryItem.code.equals(addedToCartRelatedItem.code)) {
                        mRelatedItemsViewPagerAdapter.notifyDataSetChanged();
                        if (related_items_view_pager != null) {
                            if (countIndex < relatedCategoryItemsAvailable.size() - 1) {
                                related_items_view_pager.setCurrentItem(++countIndex);
                                // Turning off clip-to-padding and adding 50 px of side padding
                                // lets neighbouring pages show at the edges.
                                related_items_view_pager.setClipToPadding(false);
                                related_items_view_pager.setPadding(50, 0, 50, 0);
                            } else {
                                related_items_view_pager.setCurrentItem(0);
                            }

                        }
                        // Only the first matching code is handled.
                        break;
                    }
                    countIndex++;
                }
            }
        }
    }

    private void displayQuantityButtonsArea() {
        // Plus and minus only start an animation when tapped. The count changes in
        // shrinkExpandView's animation-end handler, which keeps mCount between 1 and 10.
        areaQuantityButtons.setVisibility(View.VISIBLE);
        SkinUtils.setTextColor(titleHowMany, SecondaryVariant1);
        SkinUtils.setTextColor(count, Tertiary1);
        titleHowMany.setText(TranslationUtils.getTranslatedString("valet_product_label.quantity"));
        btnMinus.setImageResource(R.drawable.minus);
        btnPlus.setImageResource(R.drawable.plus);
        SkinUtils.setColorFilter(btnMinus.getDrawable(), Primary);
        SkinUtils.setColorFilter(btnPlus.getDrawable(), Primary);
        count.setText(String.valueOf(mCount));
        refreshPrice();
        btnPlus.setOnClickListener(view -> {
            shrinkExpandView(view, R.anim.quick_shrink_expand);
        });
        btnMinus.setOnClickListener(view -> {
            shrinkExpandView(view, R.anim.quick_shrink_expand);
        });
    }


    //display button area
    private void displayButtonArea() {
        areaButtons.setVisibility(View.VISIBLE);
        // Old button views are removed first, so each refresh leaves exactly one cart button.
        areaButtons.removeAllViews();
        areaButtons.addView(createButton(areaButtons));
    }

    //create custom button to display in button area
    private View createButton(ViewGroup parent) {
        // Besides building the view, this assigns the inherited quantity and total fields that
        // refreshPrice writes to.
        View itemView = mContext.getLayoutInflater().inflate(R.layout.layout_add_to_cart_button, parent, false);
        quantity = (TextViewSmallBody1) itemView.findViewById(R.id.quantity);
        TextViewHeader10 text = (TextViewHeader10) itemView.findViewById(R.id.cart_button);
        RelativeLayout top_layout = (RelativeLayout) itemView.findViewById(R.id.cart_button_top_layout);
        total = (TextViewHeader11) itemView.findViewById(R.id.total);

        quantity.setText(String.valueOf(mCount));

        //get background layout color on availability
        SkinColorType backgroundColor = Primary;
        SkinColorType quantityBackgroundColor = PrimaryVariant3;
        // An item that is not available gets dimmer button colours and, further down, no click
        // listener, so tapping it does nothing.
        if (availability == AvailabilityUtils.Availability.NOT_AVAILABLE) {
            backgroundColor = PrimaryVariant5;
            quantityBackgroundColor = PrimaryVariant4;
        }
        SkinUtils.setBackgroundColor(top_layout, backgroundColor);
        SkinUtils.setBackgroundColor(quantity, quantityBackgroundColor);
        SkinUtils.setTextColor(quantity, Tertiary10);
        SkinUtils.setTextColor(text, Tertiary10);
        SkinUtils.setTextColor(total, Tertiary10);

        //check for order settings: add to cart for order / add to short list for shortlist
        if (!Prefs.getBoolean("FnB_ORDER_SETTINGS_CART_TYPE_SHORTLIST", false)) {
            // The Prefs flag, false by default, switches the label between add-to-cart and
            // add-to-shortlist. The tap handler calls addToShoppingCart in both cases.
            text.setText(TranslationUtils.getTranslatedString("valet_product_button.add_to_cart"));
        } else {
            text.setText(TranslationUtils.getTranslatedString("valet_product_button.add_to_shortlist"));
        }

        SkinUtils.setTextColor(text, Tertiary10);
        if (availability != AvailabilityUtils.Availability.NOT_AVAILABLE) {
            top_layout.setOnClickListener((view) -> {
                //animation
                shrinkExpandView(top_layout, R.anim.quick_shrink_expand_button);
            });
        }
        return itemView;
    }

    @Override
    public void refreshPrice() {
        // Either view may still be null if no cart button has been built yet, so each is checked.
        if (quantity != null) {
            quantity.setText(String.valueOf(mCount));
        }

        //check if item price displayed is fromPrice
        if (total != null) {
            // For a from-price item, this scans every modifier option, and the options of each
            // option's sub-modifiers, for a quantity above zero. The flag stops the outer loops
            // once one is found.
            if (mItem.isFromPrice()) {
                boolean isCountModifierWithQuantityAdded = false;
                for (Modifier modifier : mItem.modifiers) {
                    if (!isCountModifierWithQuantityAdded) {
                        if (modifier.modifierOptions != null && modifier.modifierOptions.size() > 0) {
                            for (ModifierOption modifierOption : modifier.modifierOptions) {
                                if (!isCountModifierWithQuantityAdded) {
                                    if (modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0) {
                                        for (SubModifier subModifier : modifierOption.subModifiers) {
                                            if (subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0) {
                                                for (ModifierOption subModifierOption : subModifier.modifierOptions) {
                                                    if (subModifierOption.quantity > 0) {
                                                        isCountModifierWithQuantityAdded = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    if (modifierOption.quantity > 0) {
                                        isCountModifierWithQuantityAdded = true;
                                        break;
                                    }
                                }
                            }
                        }

                    } else {
                        break;
                    }
                }
                // When nothing is chosen, the label is the translated from-label, a space, the
                // currency symbol, a space and the formatted fromPrice. The method then returns
                // without using mCount.
                if (!isCountModifierWithQuantityAdded) {
                    //append from text
                    String fromPrice = PropertyManager.formatDecimalValue(mItem.fromPrice);
                    String priceString =
                            TranslationUtils.getTranslatedString("valet_product_label.from") +
                            " " +
                                    PropertyManager.getDefaultCurrencySymbol() + " " + fromPrice;
                    total.setText(priceString);
                    return;
                }
            }
            //if not from price
            float totalPrice = mItem.getPrice() * mCount;
            // Otherwise the total is unit price times count. For example, getPrice() of 4.5 with
            // mCount 3 gives 13.5 before formatting, shown straight after the currency symbol with
            // no space.
            String priceString = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(totalPrice);
            total.setText(priceString);
        }

    }

    //zoom-in/zoon-out view animation
    private void shrinkExpandView(final View view, int animId) {
        // Loads the animation and runs the real action for the tapped view when the animation
        // ends, so a tap takes effect only after its animation finishes.
        Animation animation = AnimationUtils.loadAnimation(mContext, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (view.getId()) {
                    case R.id.btnMinus:
                        // Minus stops at 1 and plus at 10. The count label gets its own animation,
                        // whose end (the count case below) writes the new number, while
                        // refreshPrice updates the button's quantity and total straight away.
                        if (mCount > 1) {
                            mCount--;
                            shrinkExpandView(count, R.anim.quick_shrink_expand);
                        }
                        refreshPrice();
                        break;
                    case R.id.btnPlus:
                        if (mCount < 10) {
                            mCount++;
                            shrinkExpandView(count, R.anim.quick_shrink_expand);
                        }
                        refreshPrice();
                        break;
                    case R.id.cart_button_top_layout:
                        if (mItem != null) {
                            // A new CategoryItem built from mItem is what goes to the cart. Only a
                            // true return from addToShoppingCart leads to the callbacks, the
                            // analytics event and dismissal.
                            CategoryItem orderItem = new CategoryItem(mItem);
                            if (mContext.addToShoppingCart(orderItem, mCount, mComments)) {
                                mContext.onItemAddToCartSucceeded(orderItem, 1);
                                //Microsoft App-center
                                Map<String, String> properties = new HashMap<>();
                                properties.put("Item", orderItem.name + "(" + orderItem.code + ")");
                                properties.put("Quantity", String.valueOf(mCount));
                                // For a related item, the parent code comes from the shared
                                // selected category item, and both cart calls identify the entry
                                // by the item's name.
                                String isRelatedItemStr = "No";
                                if (isRelatedItem) {
                                    mContext.onRelatedItemAddToCartSucceeded(orderItem);
                                    isRelatedItemStr = "Yes";
                                    //set cart related item's related parent categoryItem code
                                    CartManager.setRelatedParentCategoryItemCode(orderItem.name, PropertyUtils.mSelectedCategoryItem.code);
                                    //setRelatedItem quantity in the cart
                                    CartManager.setRelatedItemQuantity(orderItem.name, mCount);
                                    properties.put("RelatedItem", orderItem.name + "(" + orderItem.code + ")");
                                    properties.put("RelatedParentCategoryItemCode", PropertyUtils.mSelectedCategoryItem.code);
                                }
                                properties.put("isRelatedItem", isRelatedItemStr);
                                //check for cartItem modifiers
                                if (orderItem.modifiers != null && orderItem.modifiers.size() > 0) {
                                    // The map keeps one value per key, so the event carries only
                                    // the last modifier's name.
                                    for (Modifier modifier : orderItem.modifiers) {
                                        properties.put("Modifiers", modifier.name);
                                    }
                                }
                                Analytics.trackEvent("ItemAddedToBasket", properties);
                                // The dialog closes only after a successful add; if the add fails
                                // it stays open.
                                dismiss();
                            }
                        }
                        break;
                    // Reached when the count label's own animation ends, after a plus or minus
                    // tap.
                    case R.id.count:
                        count.setText(String.valueOf(mCount));
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
