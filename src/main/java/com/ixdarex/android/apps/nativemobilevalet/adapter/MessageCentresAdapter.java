/*
 * Feeds a RecyclerView for MessageCentreActivity with one row per Conversation. onCreateViewHolder
 * inflates conversation_item and ItemHolder binds its views. onBindViewHolder fills a row from the
 * list entry and chooses skin colours from two inputs: whether the position equals the shared
 * PropertyUtils.mSelectedConversationPosition, and whether the conversation has unread messages. A
 * tap marks the matching conversations as selected by code, rebinds all rows and passes the
 * conversation and its position to the activity.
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

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewSmallNumbers1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class MessageCentresAdapter extends RecyclerView.Adapter<MessageCentresAdapter.ItemHolder> {
    private final static String TAG = "MessageCentresAdapter";
    private final LayoutInflater mLayoutInflater;
    /**
     * Receives tap callbacks through onConversationSelected and supplies the LayoutInflater.
     */
    private MessageCentreActivity mContext;
    /**
     * The same list object the activity passed in, not a copy; null makes the adapter report zero
     * rows.
     */
    private ArrayList<Conversation> mData;

    public MessageCentresAdapter(MessageCentreActivity context, ArrayList<Conversation> conversations) {
        mContext = context;
        mData = conversations;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Skips a position past the end of the list; the recycled holder then keeps whatever it
        // showed before.
        if (mData != null && mData.size() > position) {
            final Conversation item = getItem(position);

            if (item != null) {
                //design UI according to skin
                if (position == PropertyUtils.mSelectedConversationPosition) {
                    SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary5);
                } else {
                    SkinUtils.setBackgroundColor(holder.top_layout, SkinColorType.Tertiary6);
                }

                // Both branches below set every colour they touch, because a recycled holder still
                // carries the colours of its previous conversation.
                int unreadMessages = item.getUnreadMessages();
                // With zero unread the badge is made INVISIBLE, which keeps its space in the
                // layout. With 3 unread, for example, the badge shows "3" and title, time and
                // snippet all turn Primary.
                if (unreadMessages == 0) { //readed
                    holder.count.setVisibility(View.INVISIBLE);
                    SkinUtils.setTextColor(holder.title, SkinColorType.Tertiary1);
                    SkinUtils.setTextColor(holder.daytime, SkinColorType.Tertiary1);
                    SkinUtils.setTextColor(holder.subtitle, SkinColorType.Tertiary3);
                } else { //unreaded
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(String.valueOf(unreadMessages));
                    SkinUtils.setBackgroundColor(holder.count, SkinColorType.PrimaryVariant3);
                    SkinUtils.setTextColor(holder.count, SkinColorType.Tertiary10);

                    SkinUtils.setTextColor(holder.title, SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.daytime,  SkinColorType.Primary);
                    SkinUtils.setTextColor(holder.subtitle, SkinColorType.Primary);
                }
                
                holder.title.setText(item.outletName);
                holder.subtitle.setText(item.getSnippet());
                holder.daytime.setText(item.getHumanReadableTime());

                // A new listener replaces the one a recycled holder had; item and position are
                // captured from this bind.
                holder.top_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //set values of selected to conversations and other
                        for (Conversation obj: mData) {
                            // Entries with a null code are skipped and keep their old selected
                            // flag. Matching is by code, so every entry that shares the tapped
                            // code becomes selected.
                            if (obj != null && obj.code != null) {
                                obj.selected = obj.code.equals(item.code);
                            }
                        }

                        // Rebinds every row before the activity hears about the tap.
                        notifyDataSetChanged();

                        mContext.onConversationSelected(item, position);
                    }
                });
            }
        }
    }

    /**
     * Returns null instead of throwing when pos is out of range; the exception is printed and
     * swallowed.
     */
    private Conversation getItem(int pos) {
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
        // parent supplies layout params for the row, and attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ItemHolder(mLayoutInflater.inflate(R.layout.conversation_item , parent, false));
    }


    /** View matcher **/
    static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by the binding class during ButterKnife.bind, so each id must
         * exist in conversation_item.
         */
        @BindView(R.id.top_layout)
        LinearLayout top_layout;
        @BindView(R.id.count)
        RoundTextViewSmallNumbers1 count;
        @BindView(R.id.title)
        TextViewHeader3 title;
        @BindView(R.id.subtitle)
        TextViewHeader6 subtitle;
        @BindView(R.id.daytime)
        TextViewHeader3 daytime;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            // After this call all five view fields are set for use in onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
