/*
 * Shows one delivery area's locations as a row of tappable titles. A title is highlighted when
 * both its area code and its location code match the selection kept in PropertyUtils static
 * fields, which every instance reads at bind time. A tap writes the position, area index, area and
 * location into those shared fields and recolors the tapped title at once. It then passes the
 * position and the row's x offset to the host DeliveryLocationAreaAdapter, and finally calls the
 * activity's onItemSelected.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class ScrollViewDeliveryLocationAdapter extends RecyclerView.Adapter<ScrollViewDeliveryLocationAdapter.MenuItemHolder>{

    private static final String TAG                                 = "ScrollViewDeliveryLocationAdapter";

    /**
     * The activity that receives onItemSelected after each tap.
     */
    private TablePairingActivity mContext                           = null;
    private ArrayList<DeliveryLocation> mData                        = null;
    private final LayoutInflater mLayoutInflater;
    private DeliveryLocationAreaAdapter mHostAdapter                = null;
    private DeliveryLocationArea mArea                              = null;
    /**
     * Copied into PropertyUtils.mSelectedDeliveryLocationAreaIndex when a row is tapped; it is not
     * used for drawing.
     */
    private int mAreaIndex                                          = 0;

    /**
     * The inflater is built once from the activity and reused for every row. If data is null,
     * getItemCount reports zero rows.
     */
    ScrollViewDeliveryLocationAdapter(TablePairingActivity context, DeliveryLocationAreaAdapter adapter, DeliveryLocationArea area, int area_index,
                                      ArrayList<DeliveryLocation> data) {
        mContext = context;
        mHostAdapter = adapter;
        mData = data;
        mArea = area;
        mAreaIndex = area_index;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ScrollViewDeliveryLocationAdapter.MenuItemHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        return createMenuItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {
        // Guards against null data and positions past the end; the holder is left showing what it
        // had before.
        if (mData == null || mData.size() <= position) {
            return;
        }


        final DeliveryLocation item = mData.get(position);
        // Rows with a null area, a null item or an empty name get no styling, text or listener, so
        // the holder is left as it was.
        if (mArea != null && item != null && !TextUtils.isEmpty(item.name)) {

            // Comparison is case-insensitive and needs both codes to match. For example, area "A1"
            // against selected "a1" and location "L2" against selected "l2" gives a Primary
            // background with Tertiary10 text. Both mArea.code and item.code are dereferenced
            // here, so they must be non-null.
            if ( (null != PropertyUtils.mSelectedDeliveryLocationArea && mArea.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocationArea.code) ) &&
                 (null != PropertyUtils.mSelectedDeliveryLocation && item.code.equalsIgnoreCase( PropertyUtils.mSelectedDeliveryLocation.code )) ) {

                SkinUtils.setBackgroundColor(holder.title, SkinColorType.Primary);
                SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary10);

            } else {
                SkinUtils.setBackgroundColor(holder.title, SkinColorType.Tertiary10);
                SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary3);
            }

            holder.title.setText(item.name);

            // The listener captures this bind's position and item, so a tap records whatever the
            // row showed when it was last bound.
            holder.top_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PropertyUtils.mSelectedDeliveryLocationIndex = position;
                    PropertyUtils.mSelectedDeliveryLocationAreaIndex = mAreaIndex;
                    PropertyUtils.mSelectedDeliveryLocationArea = mArea;
                    PropertyUtils.mSelectedDeliveryLocation = item;

                    // The shared fields now hold mArea and item themselves, so their codes compare
                    // equal and the tapped title takes the selected colors immediately, without
                    // waiting for a rebind.
                    if ( (null != PropertyUtils.mSelectedDeliveryLocationArea && mArea.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocationArea.code)) &&
                         (null != PropertyUtils.mSelectedDeliveryLocation && item.code.equalsIgnoreCase(PropertyUtils.mSelectedDeliveryLocation.code))) {

                        SkinUtils.setBackgroundColor(holder.title, SkinColorType.Primary);
                        SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary10);

                    } else {
                        SkinUtils.setBackgroundColor(holder.title, SkinColorType.Tertiary10);
                        SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary3);
                    }

                    // getX is the row's left edge in pixels relative to its parent. It is
                    // truncated to int and passed to the host together with the position.
                    int x = (int) holder.top_layout.getX();
                    mHostAdapter.notifyDataSetChanged(position, x);
                    // The activity is notified last, after the shared selection and the host
                    // adapter have been updated.
                    mContext.onItemSelected( holder.top_layout, mArea, item, position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    private MenuItemHolder createMenuItemHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches each row itself; the parent is
        // passed only so the row's layout params are resolved.
        return new MenuItemHolder(mLayoutInflater.inflate(R.layout.delivery_location_horizontal_layout, viewGroup, false));
    }

    /**
     * Holds the row's tappable container and its title. The container carries the click listener,
     * and the title carries the name and the selection colors.
     */
    static class MenuItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.top_layout)
        LinearLayout top_layout;

        @BindView(R.id.title)
        TextViewHeader1 title;

        MenuItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
