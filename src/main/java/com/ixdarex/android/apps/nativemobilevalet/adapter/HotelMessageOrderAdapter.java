/*
 * Feeds a RecyclerView with one row per order item, showing its name, quantity, price and a nested
 * list of the item's modifier options. Each row is inflated from the order item layout, and
 * ItemHolder's constructor binds its views. onBindViewHolder then fills them from the list given
 * to the constructor, which is kept as passed. For a row whose item has modifiers, a new
 * HotelMessageOrderModifiersAdapter and linear layout manager are attached to the row's inner
 * list.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

import java.util.ArrayList;

public class HotelMessageOrderAdapter extends RecyclerView.Adapter<HotelMessageOrderAdapter.ItemHolder> {
    private static final String TAG = HotelMessageOrderAdapter.class.getSimpleName();

    private BaseActivity mContext;

    private ArrayList<OrderItem> mItems;
    private LayoutInflater mLayoutInflater;

    HotelMessageOrderAdapter(BaseActivity context, ArrayList<OrderItem> orderItems) {
        mContext = context;

        mItems = orderItems;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public HotelMessageOrderAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createMenuItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position)
    {
        // Colours are applied before the data checks, so even a row whose position or item is
        // missing gets the skin colour.
        SkinUtils.setTextColor(holder.name, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(holder.qty, SkinColorType.Tertiary2);
        SkinUtils.setTextColor(holder.price, SkinColorType.Tertiary2);

        // Guards against a null list or a position past its end. In either case, or for a null
        // item, a recycled row keeps whatever text it showed before.
        if (mItems != null && mItems.size() > position) {
            OrderItem orderItem = mItems.get(position);
            if (orderItem != null) {
                // Name
                if (orderItem.name != null) {
                    holder.name.setText(orderItem.name);
                } else {
                    holder.name.setText("");
                }

                // Qty
                holder.qty.setText(String.valueOf(orderItem.quantity));

                // Price
                if (orderItem.price > 0) {
                    // Only a positive price is shown, as the default currency symbol followed by
                    // the formatted value. A zero or negative price leaves the field blank.
                    String displayPrice = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(orderItem.price);
                    holder.price.setText(displayPrice);
                } else {
                    holder.price.setText("");
                }

                // Modifiers
                if (orderItem.modifiers != null && orderItem.modifiers.size() > 0) {
                    // Visibility is set in both branches because holders are recycled. Without
                    // that, a row reused from an item with modifiers would keep showing that
                    // item's list.
                    holder.modifiers_recycler_view.setVisibility(View.VISIBLE);

                    // A fresh adapter and layout manager are built on every bind, flattening all
                    // options of all the item's modifiers into one inner list.
                    HotelMessageOrderModifiersAdapter adapter = new HotelMessageOrderModifiersAdapter(mContext, orderItem.modifiers);
                    holder.modifiers_recycler_view.setAdapter(adapter);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
                    holder.modifiers_recycler_view.setHasFixedSize(true);
                    holder.modifiers_recycler_view.setLayoutManager(layoutManager);
                } else {
                    holder.modifiers_recycler_view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the null check in onBindViewHolder.
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    private ItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = mLayoutInflater.inflate(R.layout.hotel_message_order_item, viewGroup, false);
        return new ItemHolder(view);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextViewHeader6 name;

        @BindView(R.id.qty)
        TextViewHeader6 qty;

        @BindView(R.id.price)
        TextViewHeader6 price;

        @BindView(R.id.modifiers_recycler_view)
        RecyclerView modifiers_recycler_view;

        ItemHolder(View itemView) {
            super(itemView);
            // Binding here fills the four view fields once per holder, so onBindViewHolder can use
            // them directly.
            ButterKnife.bind(this, itemView);
        }
    }
}
