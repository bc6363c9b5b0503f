/*
 * Lists an order's extra charges in a RecyclerView, one row per OrderHistoryExtraCharges with its
 * description and price. The price arrives as text and is parsed and reformatted on every bind,
 * with the currency symbol read once in the constructor placed in front of it. Rows have no click
 * handling, and the activity is used only to obtain a LayoutInflater and is not kept.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryExtraCharges;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;

import java.util.ArrayList;

public class OrderHistoryChargesAdapter extends RecyclerView.Adapter<OrderHistoryChargesAdapter.ItemHolder> {
    private final static String TAG = "OrderHistoryAdapter";
    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list object; null makes the adapter show no rows.
     */
    private ArrayList<OrderHistoryExtraCharges> mData;
    private String currencyCode;

    public OrderHistoryChargesAdapter(OrderHistoryActivity context, ArrayList<OrderHistoryExtraCharges> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
        currencyCode = PropertyManager.getDefaultCurrencySymbol();
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Skips a position past the end of the list, leaving the recycled holder as it was.
        if (mData != null && mData.size() > position) {
            final OrderHistoryExtraCharges item = getItem(position);

            if (item != null) {
                //design UI according to skin
                SkinUtils.setBackgroundColor(holder.topArea, SkinColorType.Tertiary10);
                // Colours are set on every bind, since recycled holders keep the previous row's
                // styling.
                SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary2);
                SkinUtils.setTextColor(holder.value, SkinColorType.Tertiary2);
                SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary3);

                //product title
                holder.title.setText(item.description);

                //price
                float price = 0f;
                // A missing or non-numeric price is printed and shown as zero. For example, null
                // or "abc" yields the symbol, a space, then formatDecimalValue(0), while "12.5" is
                // formatted from 12.5.
                try {
                    price = Float.parseFloat(item.price);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
                String selected_price = currencyCode + " " + PropertyManager.formatDecimalValue(price);
                holder.value.setText(selected_price);
            }
        }
    }

    /**
     * Returns null instead of throwing for an out-of-range pos; the exception is printed and
     * swallowed.
     */
    private OrderHistoryExtraCharges getItem(int pos) {
        if (mData != null) {
            try {
                return mData.get(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mData == null) return 0;
        return mData.size();
    }

    private ItemHolder createItemHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ItemHolder(mLayoutInflater.inflate(R.layout.order_history_charges_item , parent, false));
    }

    /** View matcher **/
    static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by the binding class during ButterKnife.bind; each id must exist in
         * order_history_charges_item.
         */
        @BindView(R.id.topArea)
        LinearLayout topArea;
        @BindView(R.id.title)
        TextViewHeader10 title;
        @BindView(R.id.value)
        TextViewHeader10 value;
        @BindView(R.id.divider)
        View divider;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            // After this call the four view fields are ready for onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
