/*
 * Shows past orders in a RecyclerView for OrderHistoryActivity. The constructor reads the
 * translated labels, the currency symbol and the property time zone once, and prepares three date
 * formats. onBindViewHolder builds four lines per order from them: order number, outlet name,
 * order time with optional delivery details, and total. Timestamps arrive as UTC text with or
 * without milliseconds and are shown in the property's zone. A tap on a row rebinds all rows and
 * hands that row's layout and position to the activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ItemHolder> {
    private final static String TAG = "OrderHistoryAdapter";
    private final LayoutInflater mLayoutInflater;
    private OrderHistoryActivity mContext;
    private ArrayList<OrderHistoryItem> mData;
    /**
     * Read once in the constructor and reused for every row.
     */
    private String line1Header, line4, currencyCode;

    /**
     * sdf and sdf1 parse incoming timestamps, with and without milliseconds; sdfForDisplay formats
     * them for the row.
     */
    private SimpleDateFormat sdf, sdf1, sdfForDisplay;

    public OrderHistoryAdapter(OrderHistoryActivity context, ArrayList<OrderHistoryItem> data) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);

        line1Header = TranslationUtils.getTranslatedString("valet_product_label.ordernumber");
        line4 = TranslationUtils.getTranslatedString("valet_product_label.total");

        currencyCode = PropertyManager.getDefaultCurrencySymbol();

        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        // Both parsers read in UTC, so "...T14:30:00" means 14:30 UTC whatever the device zone is;
        // without this it would be read as device-local time.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The display zone is the property's when one is set, otherwise the device default. For
        // example, 14:30 UTC in a zone at UTC+2 shows as 16:30 followed by the day and short
        // month.
        sdfForDisplay = new SimpleDateFormat("HH:mm, dd MMM", Locale.getDefault());
        String timezone = PropertyManager.getPropertyTimeZone();
        if (timezone != null) {
            sdfForDisplay.setTimeZone(TimeZone.getTimeZone(timezone));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Skips a position past the end of the list, leaving the recycled holder unchanged.
        if (mData != null && mData.size() > position) {
            final OrderHistoryItem item = getItem(position);

            if (item != null) {
                //design UI according to skin
                SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary10);
                // Colours are applied on every bind, so rows styled for another item are reset.
                SkinUtils.setTextColor(holder.line1, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.line2, SkinColorType.Tertiary3);
                SkinUtils.setTextColor(holder.line3, SkinColorType.Tertiary3);
                SkinUtils.setTextColor(holder.line4, SkinColorType.Tertiary1);
                SkinUtils.setColorFilter(holder.arrow, SkinColorType.PrimaryVariant3);
                SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary3);

                //order no
                String order_no = "";
                // Without an id the line is set to empty rather than left alone, clearing text
                // from a recycled holder; id 1042, for example, gives the translated label, a
                // space, then 1042.
                if (item.id != null) {
                    order_no = line1Header + " " + item.id;
                }
                holder.line1.setText(order_no);

                //outlet name
                holder.line2.setText(item.outletName);

                //order date and delivery date/location
                String order_details = "";
                Date order_time = null, deliveryDate = null;
                // Tries the millisecond pattern first and falls back to whole seconds. Since
                // parse(String) needs only a matching prefix, a trailing zone suffix is ignored.
                // If both attempts fail, order_time stays null and line3 starts empty.
                if (item.createdDateTimeUtc != null) {
                    try {
                        order_time = sdf.parse(item.createdDateTimeUtc);
                    } catch (ParseException e) {
                        try {
                            order_time = sdf1.parse(item.createdDateTimeUtc);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (order_time != null) {
                        order_details = sdfForDisplay.format(order_time);
                    }
                }

                // Delivery text is added only when the delivery time parses and a location is
                // present. It goes on a new line after the order time, or after a leading newline
                // when the order time was missing.
                if (item.deliveryDateTimeUtc != null) {
                    try {
                        deliveryDate = sdf.parse(item.deliveryDateTimeUtc);
                    } catch (ParseException e) {
                        try {
                            deliveryDate = sdf1.parse(item.deliveryDateTimeUtc);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (deliveryDate != null) {
                        if (item.deliveryLocation != null) {
                            order_details += "\n" + TranslationUtils.getTranslatedString("valet_product_label.delivery_to") + " " + item.deliveryLocation + " " + sdfForDisplay.format(deliveryDate);
                        }
                    }
                }
                holder.line3.setText(order_details);

                //total
                String total = line4 + " " + currencyCode + PropertyManager.formatDecimalValue(item.total);
                holder.line4.setText(total);

                // A new listener replaces the recycled holder's old one; position is the value
                // given to this bind.
                holder.top_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinds all rows before the activity is told which row was tapped.
                        notifyDataSetChanged();

                        mContext.onOrderSelected(holder.top_layout, position);
                    }
                });
            }
        }
    }

    /**
     * Returns null instead of throwing when pos is out of range; the exception is printed and
     * swallowed.
     */
    private OrderHistoryItem getItem(int pos) {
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
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ItemHolder(mLayoutInflater.inflate(R.layout.order_history_item , parent, false));
    }

    /** View matcher **/
    static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by the binding class during ButterKnife.bind; each id must exist in
         * order_history_item.
         */
        @BindView(R.id.top_layout)
        LinearLayout top_layout;
        @BindView(R.id.line1)
        TextViewHeader3 line1;
        @BindView(R.id.line2)
        TextViewHeader10 line2;
        @BindView(R.id.line3)
        TextViewHeader10 line3;
        @BindView(R.id.line4)
        TextViewHeader3 line4;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.divider)
        View divider;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            // After this call all seven view fields are set for onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
