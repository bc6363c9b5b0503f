/*
 * Shows the conversation list with pull-to-refresh, a new-conversation button and a placeholder
 * for when there is nothing to list. The host activity must implement OnRefreshListener and
 * OnButtonListener, which onAttach enforces. The presenter path delivers data through setData,
 * which stores the values and redraws. refresh draws only from the stored fields and returns early
 * until a context and view exist, so data that arrives early is drawn by onResume after the skin
 * colours and translated texts are applied.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.MessageCentresAdapter;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class MessageCentresFragment  extends BaseFragment {

    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    @BindView(butterknife.R.id.title)
    TextViewHeader3 title;

    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)
    View divider;

    @BindView(R.id.no_data_area)
    LinearLayout no_data_area;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;

    @BindView(R.id.recyclerView)
    StateRetainRecyclerView recyclerView;

    @BindView(R.id.image_no_messages)
    ImageView image_no_messages;
    @BindView(R.id.title_no_messages)
    TextViewHeader3 title_no_messages;
    @BindView(R.id.subtitle_no_messages)
    TextViewHeader6 subtitle_no_messages;
    @BindView(R.id.btn_new_conversation)
    TextViewBaselineBody1 btn_new_conversation;

    /**
     * A null title is shown as an empty string.
     */
    private String mTitle = null;
    private ArrayList<Conversation> mData = null;
    public MessageCentresAdapter mAdapter = null;
    /**
     * Only the value 1 shows the new-conversation button; any other value hides it.
     */
    public int allow2wayMessaging = 1;
    OnRefreshListener onRefreshListener = null;
    OnButtonListener onButtonListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must be a BaseActivity, or this cast throws before the interface checks run.
        mContext = (BaseActivity)context;
        try {
            // The cast is rethrown with a message that names the interface the host lacks.
            onRefreshListener = (OnRefreshListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement OnRefreshListener");
        }

        try {
            onButtonListener = (OnButtonListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement onButtonListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_conversations_list, container, false);
        // Fills the @BindView fields from the inflated layout; refresh depends on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Colours and texts are reapplied on every resume, then the stored data is redrawn.
        super.onResume();

        // skin
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(title, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);

        SkinUtils.setTextColor(title_no_messages, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(subtitle_no_messages, SkinColorType.Tertiary3);
        title_no_messages.setText(TranslationUtils.getTranslatedString("valet_shared_label.no_message_selected"));
        subtitle_no_messages.setText(TranslationUtils.getTranslatedString("valet_shared_label.pull_to_refresh"));

        SkinUtils.setColorFilter(image_no_messages, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(btn_new_conversation, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(btn_new_conversation, SkinColorType.Primary);
        btn_new_conversation.setText(TranslationUtils.getTranslatedString("valet_shared_label.newmessage"));

        refresh();
    }

    public void refresh() {
        // setData can arrive before attach or before the view exists. The data is kept and drawn
        // once onResume runs.
        if (mContext == null || getView() == null) {
            return;
        }

        if (mTitle != null) {
            title.setText(mTitle);
        }
        else {
            title.setText("");
        }

        if (mData != null && mData.size() > 0) {
            no_data_area.setVisibility(View.GONE);
            // A new adapter is built on every refresh and needs a MessageCentreActivity context;
            // the list then scrolls to the shared selected position.
            mAdapter = new MessageCentresAdapter((MessageCentreActivity) mContext, mData);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.scrollToPosition(PropertyUtils.mSelectedConversationPosition);
        }
        else {
            // A null or empty list shows the no-data area instead.
            no_data_area.setVisibility(View.VISIBLE);
        }

        // setup pull to refresh
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshListener.onRefreshSelected();
                swipe_container.setRefreshing(false);
            }
        });

        // The click is forwarded to the host with the button itself as the view.
        if (allow2wayMessaging == 1) {
            btn_new_conversation.setVisibility(View.VISIBLE);
            btn_new_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonListener.onButtonSelected(btn_new_conversation);
                }
            });
        }
        else {
            btn_new_conversation.setVisibility(View.GONE);
        }
    }

    /**
     * Values are kept even when the view is not ready, and onResume draws them later.
     */
    public void setData(int allow2wayMessaging, ArrayList<Conversation> data, String title) {
        mData = data;
        mTitle = title;
        this.allow2wayMessaging = allow2wayMessaging;
        refresh();
    }

    /**
     * Implemented by the host activity to start a new fetch when the user pulls down.
     */
    public interface OnRefreshListener {
        void onRefreshSelected();
    }

    /**
     * Implemented by the host activity to handle the new-conversation button.
     */
    public interface OnButtonListener {
        void onButtonSelected(View v);
    }
}
