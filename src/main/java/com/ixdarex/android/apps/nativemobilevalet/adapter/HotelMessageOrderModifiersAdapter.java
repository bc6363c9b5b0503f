/*
 * Lists the options of an order item's modifiers as rows of name and price, and serves as the
 * inner list of each order-item row. The constructor flattens the options of every modifier, in
 * order, into one private list. It also fixes the row count at that point, so later changes to the
 * modifiers do not change the count. onBindViewHolder then fills each row from that list.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

import java.util.ArrayList;

public class HotelMessageOrderModifiersAdapter extends RecyclerView.Adapter<HotelMessageOrderModifiersAdapter.ItemHolder> {

    private ArrayList<OrderItemModifierOption> mItems;

    private int mSize;

    private LayoutInflater mLayoutInflater;

    HotelMessageOrderModifiersAdapter(BaseActivity context, ArrayList<OrderItemModifier> orderItemModifiers) {
        mItems = new ArrayList<>();

        // Null or empty modifier lists, and modifiers with no options, add nothing. For example,
        // two modifiers with two and one options give three rows, the first modifier's two first.
        if (orderItemModifiers != null && orderItemModifiers.size() > 0) {
            for (OrderItemModifier orderItemModifier : orderItemModifiers) {
                if (orderItemModifier.options != null && orderItemModifier.options.size() > 0) {
                    mItems.addAll(orderItemModifier.options);
                }
            }
        }

        // The count is taken once here, and getItemCount returns this value rather than the list's
        // live size.
        mSize = mItems.size();

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HotelMessageOrderModifiersAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position)
    {
        // Option rows use the Tertiary4 skin colour, set before the data checks as in the
        // order-item rows.
        SkinUtils.setTextColor(holder.name, SkinColorType.Tertiary4);
        SkinUtils.setTextColor(holder.qty, SkinColorType.Tertiary4);
        SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary4);

        // mItems is never null after construction, so this check only guards the position. The
        // quantity column is always left blank for options.
        if (mItems != null && mItems.size() > position) {
            OrderItemModifierOption orderItemModifierOption = mItems.get(position);
            if (orderItemModifierOption != null) {
                // Name
                if (orderItemModifierOption.name != null) {
                    holder.name.setText(orderItemModifierOption.name);
                } else {
                    holder.name.setText("");
                }

                // Qty
                holder.qty.setText("");

                // Price
                if (orderItemModifierOption.price > 0) {
                    // As with order items, only a positive price is shown with the currency
                    // symbol. A zero or negative price leaves the field blank.
                    String displayPrice = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(orderItemModifierOption.price);
                    holder.price.setText(displayPrice);
                } else {
                    holder.price.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    private ItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        // Each option row uses its own layout, which must contain the name, qty and price ids that
        // the holder binds.
        View view = mLayoutInflater.inflate(R.layout.hotel_message_order_modifier_item, viewGroup, false);
        return new ItemHolder(view);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextViewHeader6 name;

        @BindView(R.id.qty)
        TextViewHeader6 qty;

        @BindView(R.id.price)
        TextViewHeader6 price;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
