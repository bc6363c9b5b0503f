/*
 * Lists delivery areas as vertical rows, each with a title and its own horizontal RecyclerView of
 * that area's delivery locations, filled by ScrollViewDeliveryLocationAdapter. Every bind builds a
 * new child adapter and layout manager, then scrolls the child list to the position and offset
 * last passed to notifyDataSetChanged(int, int). This lets the caller redraw all rows while
 * keeping one horizontal scroll spot. The child adapter receives the owning activity, this
 * adapter, the area and its row position.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class DeliveryLocationAreaAdapter extends RecyclerView.Adapter<DeliveryLocationAreaAdapter.ItemHolder>
{
    private static final String TAG = DeliveryLocationAreaAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;
    private TablePairingActivity mContext;
    private ArrayList<DeliveryLocationArea> mData;
    /**
     * Shared by all rows: every bound row's horizontal list is scrolled to this same position and
     * offset. Both start at 0.
     */
    private int scrollToPosition = 0;
    private int scrollToOffset = 0;

    public DeliveryLocationAreaAdapter(TablePairingActivity mContext, ArrayList<DeliveryLocationArea> mData)
    {
        this.mContext = mContext;
        this.mData = mData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position)
    {
        // Positions past the end of the list are skipped, and such a holder keeps what it showed
        // before.
        if(mData != null && mData.size() > position)
        {
            DeliveryLocationArea item = getItem(position);

            if(item != null)
            {
                // An empty name skips setText, so the title keeps whatever it last showed.
                if(!TextUtils.isEmpty(item.name))
                {
                    itemHolder.title.setText(item.name);
                }

                SkinUtils.setTextColor(itemHolder.title, SkinColorType.Tertiary1);

                ScrollViewDeliveryLocationAdapter adapter = new ScrollViewDeliveryLocationAdapter(mContext, this, item, position, item.deliveryLocations);

                itemHolder.horizontalScrollView.setAdapter(adapter);

                // A new horizontal manager is made on each bind, so any scroll state the child
                // list had is replaced by the scroll applied below.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                itemHolder.horizontalScrollView.setLayoutManager(mLinearLayoutManager);
                // Turns off nested scrolling, so the child list does not take part in nested
                // scrolling with the outer list.
                itemHolder.horizontalScrollView.setNestedScrollingEnabled(false);

                if(PropertyUtils.mSelectedDeliveryLocationArea != null && !TextUtils.isEmpty(PropertyUtils.mSelectedDeliveryLocationArea.code) && !TextUtils.isEmpty(item.code))
                {
                    if(PropertyUtils.mSelectedDeliveryLocationArea.code.equalsIgnoreCase(item.code))
                    {
                    }
                }

                // For example, after notifyDataSetChanged(3, 20), every row's list places item 3
                // with its start 20 pixels in from the list's start edge.
                mLinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, scrollToOffset);
            }
        }
    }

    private DeliveryLocationArea getItem(int position)
    {
        if(mData != null)
        {
            try
            {
                // An out-of-range position throws inside get; the stack trace is printed and null
                // is returned, so callers must handle null.
                return mData.get(position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getItemCount()
    {
        if(mData == null)
        {
            return 0;
        }
        return mData.size();
    }

    private ItemHolder createItemHolder(ViewGroup parent)
    {
        ItemHolder itemHolder = new ItemHolder(mLayoutInflater.inflate(R.layout.location_area_view, parent, false));
        return itemHolder;
    }

    static class ItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(com.ixdarex.android.apps.nativemobilevalet.R.id.title) TextViewHeader1 title;
        @BindView(R.id.horizontalScrollView) RecyclerView horizontalScrollView;

        ItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores the horizontal scroll target before the full rebind, so onBindViewHolder applies it
     * to every row.
     */
    public void notifyDataSetChanged(int scrollToPosition, int scrollToOffset)
    {
        this.scrollToPosition = scrollToPosition;
        this.scrollToOffset = scrollToOffset;

        this.notifyDataSetChanged();
    }
}
