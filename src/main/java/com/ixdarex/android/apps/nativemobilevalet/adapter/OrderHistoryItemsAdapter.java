/*
 * Shows the lines of a past order in a RecyclerView, one row per OrderItem. The constructor keeps
 * the caller's list and an inflater taken from the activity. onCreateViewHolder inflates
 * order_history_item_item, and ButterKnife binds its views into ItemHolder. onBindViewHolder then
 * fills those views from the item at that position, listing the chosen modifier options and
 * showing a price equal to the item's own price plus the prices of those options, prefixed with
 * the default currency symbol. A null list counts as empty.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemSubModifier;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;

import java.util.ArrayList;

public class OrderHistoryItemsAdapter extends
    RecyclerView.Adapter<OrderHistoryItemsAdapter.ItemHolder> {

  private static final String TAG = "OrderHistoryAdapter";
  private final LayoutInflater mLayoutInflater;
  /**
   * Held by reference to the caller's list, so later changes to that list are what later binds
   * read.
   */
  private ArrayList<OrderItem> mData;

  public OrderHistoryItemsAdapter(OrderHistoryActivity context, ArrayList<OrderItem> data) {
    mData = data;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent);
  }

  @Override
  public void onBindViewHolder(ItemHolder viewHolder, int position) {
    // Out-of-range positions and null entries leave the holder untouched, so it keeps whatever a
    // recycled row last showed.
    if (mData != null && mData.size() > position) {
      final OrderItem item = getItem(position);
      if (item != null) {
        // Running sum of the modifier option prices collected below, added to item.price for the
        // price label.
        float tempPrice = 0;
        SkinUtils.setTextColor(viewHolder.quantity, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(viewHolder.name, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(viewHolder.price, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(viewHolder.modifiers, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(viewHolder.comments, SkinColorType.Tertiary3);
        SkinUtils.setBackgroundColor(viewHolder.divider, SkinColorType.Tertiary3);

        viewHolder.quantity.setText(String.valueOf(item.quantity));
        viewHolder.name.setText(String.valueOf(item.name));

        // Visibility is set on both branches so that a recycled row which showed modifiers hides
        // the view again for an item without them.
        if (item.modifiers != null && item.modifiers.size() > 0) {
          viewHolder.modifiers.setVisibility(View.VISIBLE);
          StringBuilder sb = new StringBuilder();
          for (OrderItemModifier itemModifier : item.modifiers) {
            if (itemModifier != null && itemModifier.options != null) {
              for (OrderItemModifierOption itemModifierOption : itemModifier.options) {
                // An option with sub-modifiers adds one line and one price per sub-modifier
                // option, written as the parent option's name followed by the sub-option's name,
                // and the parent option's own price is not added. An option without sub-modifiers
                // adds its own name and its own price.
                if (itemModifierOption.subModifiers != null
                    && itemModifierOption.subModifiers.size() > 0) {
                  for (OrderItemSubModifier itemSubModifier : itemModifierOption.subModifiers) {
                    if (itemSubModifier.options != null && itemSubModifier.options.size() > 0) {
                      for (OrderItemModifierOption itemSubModifierOption : itemSubModifier.options) {
                        sb.append("- ");
                        sb.append(itemModifierOption.name);
                        sb.append(" ");
                        sb.append(itemSubModifierOption.name);
                        sb.append("\n");
                        tempPrice += itemSubModifierOption.price;
                      }
                    }
                  }
                }
                else {
                  sb.append("- ");
                  sb.append(itemModifierOption.name);
                  sb.append("\n");
                  tempPrice += itemModifierOption.price;
                }
              }
            }
          }
          viewHolder.modifiers.setText(sb.toString());
        }
        else {
          viewHolder.modifiers.setVisibility(View.GONE);
        }

        viewHolder.comments.setText(item.comments);

        // Example: item.price 10.00 with one option priced 1.50 and no sub-modifiers, plus one
        // option whose sub-modifier options cost 0.25 and 0.75, gives tempPrice 2.50, and the
        // label is built from 12.50.
        String formattedPrice = PropertyManager.formatDecimalValue(item.price + tempPrice);
        String labelString = PropertyManager.getDefaultCurrencySymbol() + " " + formattedPrice;
        viewHolder.price.setText(labelString);
      }
    }
  }

  /**
   * Returns null instead of throwing when the list is missing or get fails, after printing the
   * exception's stack trace.
   */
  private OrderItem getItem(int position) {
    if (mData == null)
      return null;
    try {
      return mData.get(position);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  @Override
  public int getItemCount() {
    if (mData == null)
      return 0;
    return mData.size();
  }

  private ItemHolder createItemHolder(ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
    // only so the layout params are resolved against it.
    return new ItemHolder(mLayoutInflater.inflate(R.layout.order_history_item_item, parent, false));
  }

  /**
   * Holds one row's views; ButterKnife fills the annotated fields from the inflated row in the
   * constructor, so they are set before any bind.
   */
  static class ItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.quantity)
    TextViewHeader4 quantity;

    @BindView(R.id.name)
    TextViewBaselineBody2 name;

    @BindView(R.id.price)
    TextViewBaselineBody2 price;

    @BindView(R.id.modifiers)
    TextViewBody2 modifiers;

    @BindView(R.id.comments)
    TextViewBody2 comments;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)
    View divider;

    ItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
