/*
 * Lists a hotel conversation's messages as chat bubbles in a RecyclerView and, when order details
 * were supplied, adds one order summary row after the last message. Every row inflates the same
 * item layout, and onBindViewHolder toggles its message area and order area per position. So the
 * row count from getItemCount and the position test in onBindViewHolder both rest on the message
 * list size, plus one when an order exists. Bubbles are styled by sender: guest messages sit to
 * the right in one color and outlet messages sit to the left in another. Tapping an unread message
 * marks it read, rebinds the list and reports the tap to the hosting activity.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader11;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

import java.util.ArrayList;

public class HotelMessagesAdapter extends RecyclerView.Adapter<HotelMessagesAdapter.ItemHolder>
{
    private static final String TAG = "HotelMessagesAdapter";

    /**
     * Used for inflation, for screen density, for the nested order list and for the
     * onMessageSelected callback.
     */
    private BaseActivity mContext = null;

    /**
     * Shown as the sender on every message whose type is set and is not "guest".
     */
    private String mOutletName = null;
    /**
     * The caller's list is stored as given; the click handler changes isRead on its elements in
     * place.
     */
    private ArrayList<HotelMessage> mItems = null;
    /**
     * When non-null, this adds one extra row at index mItems.size() that shows the order.
     */
    private OrderHistoryItem mOrderDetails = null;

    private LayoutInflater mLayoutInflater = null;

    /**
     * Bubble corner radius in pixels, converted once from 20 dp at construction.
     */
    private int radius = 0;

    public HotelMessagesAdapter(BaseActivity context, String outletName, ArrayList<HotelMessage> items, OrderHistoryItem orderDetails)
    {
        mContext = context;
        mOutletName = outletName;
        mItems = items;
        mOrderDetails = orderDetails;
        mLayoutInflater = LayoutInflater.from(mContext);

        radius = dpAsPixels(20);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is ignored.
        return createMenuItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position)
    {
        // SkinColorType.Tertiary3
        SkinUtils.setTextColor(holder.source, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(holder.daytime1, SkinColorType.Tertiary3);
        SkinUtils.setTextColor(holder.read, SkinColorType.Tertiary3);

        // SkinColorType.Tertiary1
        SkinUtils.setTextColor(holder.message, SkinColorType.Tertiary1);

        // The order summary is shown as the last row, after all messages
        int messageCount = (mItems == null) ? 0 : mItems.size();

        // Example: with 3 messages and an order, positions 0 to 2 are messages and position 3 is
        // the order row; with a null list, position 0 is the order row. Visibility is set on both
        // branches because holders are recycled between message rows and the order row.
        if (mOrderDetails != null && position == messageCount)
        {
            holder.message_area.setVisibility(View.GONE);
            holder.order_area.setVisibility(View.VISIBLE);
            holder.source.setVisibility(View.GONE);
        }
        else
        {
            holder.message_area.setVisibility(View.VISIBLE);
            holder.order_area.setVisibility(View.GONE);
            holder.source.setVisibility(View.VISIBLE);
        }

        // The same position test is repeated to fill content: the order branch builds the summary
        // and the other branch builds a message bubble.
        if (mOrderDetails != null && position == messageCount)
        {
            SkinUtils.setTextColor(holder.daytime2, SkinColorType.Tertiary3);

            SkinUtils.setTextColor(holder.order_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_top_item_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_top_qty_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_top_price_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_service_title, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_tax_title, SkinColorType.Tertiary2);

            SkinUtils.setTextColor(holder.order_total_title, SkinColorType.Tertiary1);

            SkinUtils.setTextColor(holder.order_service_value, SkinColorType.Tertiary2);
            SkinUtils.setTextColor(holder.order_tax_value, SkinColorType.Tertiary2);

            SkinUtils.setTextColor(holder.order_total_value, SkinColorType.Tertiary1);

            // Both times are formatted by the order itself. When the created time is empty, only
            // the delivery time is shown.
            String date_text1 = mOrderDetails.getHumanReadableCreatedTime(mContext, false);
            String date_text2 = mOrderDetails.getHumanReadableDeliveryTime(mContext, false);
            if (!TextUtils.isEmpty(date_text1))
            {
                // The result is the created time, a new line, then the translated delivery label,
                // the delivery location and the delivery time, separated by single spaces.
                date_text2 = date_text1 + "\n" + TranslationUtils.getTranslatedString("valet_product_label.delivery_to") + " " + mOrderDetails.deliveryLocation + " " + date_text2;
            }
            // daytime2 is written only when the text is non-empty; otherwise it keeps the text it
            // held before.
            if (!TextUtils.isEmpty(date_text2))
            {
                holder.daytime2.setText(date_text2);
            }

            String order_title = TranslationUtils.getTranslatedString("valet_product_label.order_number") + " " + mOrderDetails.id;
            holder.order_title.setText(order_title);

            // The column headers and the nested list appear only for a non-empty item list; a null
            // or empty list hides them.
            if (mOrderDetails.items != null && mOrderDetails.items.size() > 0)
            {
                holder.order_top_item_title.setVisibility(View.VISIBLE);
                holder.order_top_qty_title.setVisibility(View.VISIBLE);
                holder.order_top_price_title.setVisibility(View.VISIBLE);
                holder.order_recycler_view.setVisibility(View.VISIBLE);

                holder.order_top_item_title.setText("");
                holder.order_top_qty_title.setText(TranslationUtils.getTranslatedString("valet_product_label.quantity"));
                holder.order_top_price_title.setText(TranslationUtils.getTranslatedString("valet_product_label.price"));

                // List items...
                HotelMessageOrderAdapter adapter = new HotelMessageOrderAdapter(mContext, mOrderDetails.items);
                // A new nested adapter and a new layout manager are created on each bind of the
                // order row.
                holder.order_recycler_view.setAdapter(adapter);

                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
                holder.order_recycler_view.setHasFixedSize(true);
                holder.order_recycler_view.setLayoutManager(mLinearLayoutManager);
            }
            else
            {
                holder.order_top_item_title.setVisibility(View.GONE);
                holder.order_top_qty_title.setVisibility(View.GONE);
                holder.order_top_price_title.setVisibility(View.GONE);
                holder.order_recycler_view.setVisibility(View.GONE);
            }

            // Service charge, tax and total each show only when strictly positive. A zero or
            // negative amount hides both its title and its value.
            if (mOrderDetails.serviceCharge > 0.0f)
            {
                holder.order_service_title.setVisibility(View.VISIBLE);
                holder.order_service_value.setVisibility(View.VISIBLE);

                // The amount text is the default currency symbol directly followed by the value as
                // formatted by PropertyManager, with no space between them.
                String amount = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(mOrderDetails.serviceCharge);
                holder.order_service_title.setText(TranslationUtils.getTranslatedString("valet_shared_cart_service_charge"));
                holder.order_service_value.setText(amount);
            }
            else
            {
                holder.order_service_title.setVisibility(View.GONE);
                holder.order_service_value.setVisibility(View.GONE);
            }

            if (mOrderDetails.tax > 0.0f)
            {
                holder.order_tax_title.setVisibility(View.VISIBLE);
                holder.order_tax_value.setVisibility(View.VISIBLE);

                String amount = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(mOrderDetails.tax);
                holder.order_tax_title.setText(TranslationUtils.getTranslatedString("valet_shared_cart_tax"));
                holder.order_tax_value.setText(amount);
            }
            else
            {
                holder.order_tax_title.setVisibility(View.GONE);
                holder.order_tax_value.setVisibility(View.GONE);
            }

            if (mOrderDetails.total > 0.0f)
            {
                holder.order_total_title.setVisibility(View.VISIBLE);
                holder.order_total_value.setVisibility(View.VISIBLE);

                String amount = PropertyManager.getDefaultCurrencySymbol() + PropertyManager.formatDecimalValue(mOrderDetails.total);
                holder.order_total_title.setText(TranslationUtils.getTranslatedString("valet_shared_label.total"));
                holder.order_total_value.setText(amount);
            }
            else
            {
                holder.order_total_title.setVisibility(View.GONE);
                holder.order_total_value.setVisibility(View.GONE);
            }

            // Full-width params with no margins replace any bubble margins that a recycled message
            // holder left on top_layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The summary block gets a square-cornered background in the Tertiary10 color.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(SkinUtils.getColor(SkinColorType.Tertiary10));
            holder.order_area.setBackground(gradientDrawable);

        holder.top_layout.setLayoutParams(params);
            // Clearing the listener keeps a recycled message row's click handler from firing on
            // the order row.
            holder.top_layout.setOnClickListener(null);
        }
        else
        {
            // Skips a position beyond the list and skips a null item.
            if (mItems != null && mItems.size() > position)
            {
                final HotelMessage item = mItems.get(position);
                if (item != null)
                {
                    String from = null;
                    // A null messageType counts as a guest message.
                    if (item.messageType == null || item.messageType.equals("guest"))
                    {
                        if (item.firstName != null)
                        {
                            from = item.firstName;
                        }
                        if (item.lastName != null)
                        {
                            // Joins first and last name with one space: first "A" and last "B"
                            // give "A B", only last "B" gives "B", and only first "A" gives "A".
                            from = (from == null) ? ("") : (from + " ");
                            from += item.lastName;
                        }
                    }
                    else
                    {
                        from = mOutletName;
                    }

                    // When a guest has neither name, source keeps its previous text.
                    if (from != null)
                    {
                        holder.source.setText(from);
                    }

                    holder.daytime1.setText(item.getMessageHumanReadableTime());

                    holder.read.setText("");
                    // read shows either the translated read label or the translated new label.
                    if (item.isRead)
                    {
                        holder.read.setText(TranslationUtils.getTranslatedString("valet_shared_label.isread"));
                    }
                    else
                    {
                        holder.read.setText(TranslationUtils.getTranslatedString("valet_shared_label.new"));
                    }

                    if (item.content != null)
                    {
                        // Content is trimmed before it is passed to
                        // TranslationUtils.parseTokenizedValues; null content leaves the previous
                        // text in place.
                        holder.message.setText(TranslationUtils.parseTokenizedValues(item.content.trim()));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners. An outlet bubble has a square top-left corner and a
                    // 150-pixel right margin, so it sits left. A guest bubble has a square
                    // top-right corner and a 150-pixel left margin, so it sits right.
                    if (item.messageType != null && !item.messageType.equals("guest"))
                    {
                        params.setMargins(0, 0, 150, 0);
                        gradientDrawable.setCornerRadii(new float[]{ 0, 0, radius, radius, radius, radius, radius, radius });
                        gradientDrawable.setColor(SkinUtils.getColor(SkinColorType.Tertiary10));
                    }
                    else
                    {
                        params.setMargins( 150, 0, 0, 0);
                        gradientDrawable.setCornerRadii(new float[]{ radius, radius, 0, 0, radius, radius, radius, radius });
                        gradientDrawable.setColor(SkinUtils.getColor(SkinColorType.Tertiary4));
                    }
                    holder.message_area.setBackground(gradientDrawable);

                    // Applied on every bind so the margin side matches this row's sender, even
                    // when the holder last showed the other side.
                    holder.top_layout.setLayoutParams(params);

                    // The listener captures item and position as they were at this bind; a message
                    // that is already read ignores taps.
                    holder.top_layout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (!item.isRead)
                            {
                                item.isRead = true;

                                // notifyDataSetChanged runs before the callback, so every row
                                // rebinds and this row's label changes from new to read.
                                notifyDataSetChanged();

                                // onMessageSelected receives the sender view, the message and the
                                // position captured when the row was bound.
                                mContext.onMessageSelected(holder.source, item, position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Rounds dp times screen density to the nearest pixel: 20 dp at density 2.0 gives 40.5, which
     * truncates to 40; at density 1.5 it gives 30.5, so 30.
     */
    private int dpAsPixels(int dp)
    {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getItemCount()
    {
        // Message count plus one for an order row: 3 messages with an order gives 4, a null list
        // with an order gives 1, and a null list without an order gives 0.
        return (mItems == null ? (mOrderDetails == null ? 0 : 1) : mItems.size() + (mOrderDetails == null ? 0 : 1));
    }

    private ItemHolder createMenuItemHolder(ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the layout root's layout params are resolved.
        return new ItemHolder(mLayoutInflater.inflate(R.layout.hotel_message_item, parent, false));
    }

    /**
     * Holds the views of one row for both message mode and order mode. ButterKnife assigns the
     * fields directly, so they must stay non-private.
     */
    static class ItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.top_layout)
        LinearLayout top_layout;

        @BindView(R.id.source)
        TextViewHeader6 source;

        @BindView(R.id.message_area)
        LinearLayout message_area;

        @BindView(R.id.daytime1)
        TextViewHeader6 daytime1;

        @BindView(R.id.read)
        TextViewHeader6 read;

        @BindView(R.id.message)
        TextViewHeader6 message;

        @BindView(R.id.order_area)
        LinearLayout order_area;

        @BindView(R.id.daytime2)
        TextViewHeader6 daytime2;

        @BindView(R.id.order_title)
        TextViewHeader6 order_title;

        @BindView(R.id.order_top_item_title)
        TextViewHeader6 order_top_item_title;

        @BindView(R.id.order_top_qty_title)
        TextViewHeader6 order_top_qty_title;

        @BindView(R.id.order_top_price_title)
        TextViewHeader6 order_top_price_title;

        @BindView(R.id.order_service_title)
        TextViewHeader6 order_service_title;

        @BindView(R.id.order_service_value)
        TextViewHeader6 order_service_value;

        @BindView(R.id.order_tax_title)
        TextViewHeader6 order_tax_title;

        @BindView(R.id.order_tax_value)
        TextViewHeader6 order_tax_value;

        @BindView(R.id.order_total_title)
        TextViewHeader11 order_total_title;

        @BindView(R.id.order_total_value)
        TextViewHeader11 order_total_value;

        @BindView(R.id.order_recycler_view)
        RecyclerView order_recycler_view;

        ItemHolder(View itemView)
        {
            super(itemView);

            // Fills every @BindView field from itemView; a missing id throws here, at
            // construction.
            ButterKnife.bind(this, itemView);
        }
    }
}
