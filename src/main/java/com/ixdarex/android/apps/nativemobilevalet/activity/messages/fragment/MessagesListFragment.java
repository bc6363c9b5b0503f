/*
 * Shows one conversation's messages in a reversed list, with an optional reply box and character
 * counter. setData stores the conversation and calls refresh, and onResume applies skin colours
 * and then calls refresh. refresh returns early until both the host context and the view exist, so
 * data given before the view is ready is drawn at the next resume. A send goes from attemptSend to
 * the host's sendMessage. showMessageSentSuccess and showMessageSentError end the busy state that
 * attemptSend starts. The typed draft, mMessageText, is shared by all of these steps and survives
 * rebuilds.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.HotelMessagesAdapter;
import com.ixdarex.android.apps.nativemobilevalet.ui.StateRetainRecyclerView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessagesListFragment extends BaseFragment {

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(butterknife.R.id.title)
    TextViewHeader3 title;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider)
    View divider;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @BindView(R.id.recyclerView)
    StateRetainRecyclerView recyclerView;
    @BindView(R.id.reply_area)
    FrameLayout reply_area;
    @BindView(R.id.et_new_message)
    EditTextBody3 et_new_message;
    @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.tv_count)
    TextViewBaselineBody1 tv_count;
    @BindView(R.id.btn_send)
    TextViewBaselineBody1 btn_send;
    @BindView(R.id.error)
    TextViewBody1 error;
    @BindView(R.id.progressBar)
    protected ContentLoadingProgressBar progressBar;


    /**
     * The host activity must implement this. onAttach enforces it, and the swipe-to-refresh
     * gesture calls it.
     */
    public interface OnRefreshListener {
        void onRefreshSelected();
    }

    private String mTitle = null;
    private String mConversationCode = null;
    private ArrayList<HotelMessage> mMessages = null;
    private OrderHistoryItem mOrderDetails = null;
    public HotelMessagesAdapter mAdapter = null;
    /**
     * The draft reply. It survives each refresh so a rebuild restores what the user typed. It is
     * cleared when the conversation code changes or after a successful send.
     */
    private String mMessageText = null;
    /**
     * Used only to build the counter label; nothing in this class limits input to it.
     */
    private int maxLength = 255;
    /**
     * The value 1 shows the reply controls; any other value hides them in refresh.
     */
    public int allow2wayMessaging =1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    public void setData(int allow2wayMessaging,Conversation conversation) {
        if (conversation != null) {
            // The draft is dropped only when switching to a different conversation.
            // TextUtils.equals treats two nulls as equal. A null conversation leaves the old data
            // in place, but the flag still updates and refresh still runs.
            if (!TextUtils.equals(mConversationCode, conversation.code)) mMessageText = null;
            mConversationCode = conversation.code;
            mMessages = conversation.messages;
            mTitle = conversation.outletName;
            mOrderDetails = conversation.orderDetails;
        }

        this.allow2wayMessaging = allow2wayMessaging;
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MessageCentreActivity, before
        // the listener check below is reached.
        mContext = (MessageCentreActivity) context;

        try {
            onRefreshListener = (OnRefreshListener) mContext;
        } catch (ClassCastException e) {
            // Rethrown with the host's name so the message says which activity lacks the
            // interface.
            throw new ClassCastException(mContext.toString() + " must implement OnRefreshListener");
        }


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_messages_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary5);
        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(title, SkinColorType.Tertiary6);
        SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);

        SkinUtils.setBackgroundColor(reply_area, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(tv_count, SkinColorType.Tertiary3);
        SkinUtils.setBackgroundColor(et_new_message, SkinColorType.Tertiary10);
        SkinUtils.setHintTextColor(et_new_message, SkinColorType.Tertiary1);
        SkinUtils.setBackgroundColor(btn_send, SkinColorType.Primary);
        SkinUtils.setTextColor(btn_send, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(error, SkinColorType.StatusNegative);

        refresh();
    }

    public void refresh() {
        // setData may run before the view is inflated or the fragment is attached. This guard
        // skips drawing then, and the onResume call draws it later.
        if (mContext != null && getView() != null) {

            // With no messages, every section is hidden and the method returns before any adapter
            // or listener is set up.
            if(mMessages == null || mMessages.size() == 0){
                title.setVisibility(View.GONE);
                swipe_container.setVisibility(View.GONE);
                reply_area.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
                return; }
            title.setVisibility(View.VISIBLE);
            swipe_container.setVisibility(View.VISIBLE);
            reply_area.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);

            if(mTitle != null){
                title.setText(mTitle);
            } else {
                title.setText(""); }

            // A fresh adapter is built on every refresh, replacing the previous one along with its
            // data.
            mAdapter = new HotelMessagesAdapter(mContext, mTitle, mMessages, mOrderDetails);
            recyclerView.setAdapter(mAdapter);
            // Newest messages are shown at the bottom
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setReverseLayout(true);
            recyclerView.setLayoutManager(mLayoutManager);
            // With reverse layout, position 0 sits at the bottom edge, so this jumps to that end.
            recyclerView.scrollToPosition(0);

            swipe_container.setOnRefreshListener(() -> {
                onRefreshListener.onRefreshSelected();
                // The spinner is stopped at once, without waiting for the host to finish
                // reloading.
                swipe_container.setRefreshing(false);
            });
            error.setVisibility(View.INVISIBLE);
            error.setText("");

            // Any progress shown by a pending send is hidden when the list is rebuilt.
            progressBar.setVisibility(View.GONE);
            if(allow2wayMessaging ==1) {
                SkinUtils.setBackgroundColor(reply_area, SkinColorType.Tertiary10);
                tv_count.setVisibility(View.VISIBLE);
                et_new_message.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.VISIBLE);
                et_new_message.setHint(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
                et_new_message.setText(mMessageText);
                // Moves the cursor to the end of the restored draft.
                et_new_message.setSelection(et_new_message.length());
                btn_send.setText(TranslationUtils.getTranslatedString("valet_shared_button.send"));

                // For example, an empty draft shows "(255)", and the draft "Hello" shows
                // "(5/255)".
                String initialCount = TextUtils.isEmpty(mMessageText) ? "(" + String.valueOf(maxLength) + ")" : "(" + String.valueOf(mMessageText.length()) + "/" + String.valueOf(maxLength) + ")";
                tv_count.setText(initialCount);
                // Copies every edit into mMessageText. attemptSend reads the text from that field,
                // not from the EditText, and the next refresh restores it.
                et_new_message.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        if (text == null) return;

                        mMessageText = text.toString();
                        String counter = "(" + String.valueOf(mMessageText.length()) + "/" + String.valueOf(maxLength) + ")";
                        tv_count.setText(counter);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                // The keyboard's Send action takes the same path as the button. Returning true
                // consumes only that action.
                et_new_message.setOnEditorActionListener((textView, id, keyEvent) -> {
                    if (id == EditorInfo.IME_ACTION_SEND) {
                        attemptSend();
                        return true;
                    }
                    return false;
                });

                btn_send.setOnClickListener((view) -> attemptSend());
            } else {
                // With two-way messaging off, the reply area is tinted differently and only the
                // message list stays usable.
                SkinUtils.setBackgroundColor(reply_area, SkinColorType.Tertiary5);
                tv_count.setVisibility(View.GONE);
                et_new_message.setVisibility(View.GONE);
                btn_send.setVisibility(View.GONE);
            }
        }
    }

    private void attemptSend() {
        error.setText("");
        // An empty draft sends nothing. Focus moves back to the field and the progress bar is
        // never shown.
        if (TextUtils.isEmpty(mMessageText)) {
            et_new_message.requestFocus();
            return;
        }

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_new_message.getWindowToken(), 0);

        // The progress bar stays visible and the button disabled until showMessageSentSuccess or
        // showMessageSentError resets them.
        progressBar.setVisibility(View.VISIBLE);
        btn_send.setEnabled(false);
        ((MessageCentreActivity)mContext).sendMessage(mConversationCode, mMessageText);

        // The analytics event is logged when the send is handed off, whatever its outcome.
        Map<String, String> eventProperties = new HashMap<>();
        eventProperties.put("Type", "MessageSent");
        Analytics.trackEvent("MessageInteraction", eventProperties);
    }

    public void showMessageSentSuccess() {
        progressBar.setVisibility(View.GONE);
        error.setVisibility(View.INVISIBLE);
        error.setText("");
        btn_send.setEnabled(true);
        // Setting empty text fires the watcher, which sets the draft to "". The next line then
        // sets it to null.
        et_new_message.setText("");
        mMessageText = null;
    }

    /**
     * The draft is kept on failure, so the user can press Send again without retyping.
     */
    public void showMessageSentError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        btn_send.setEnabled(true);
        error.setVisibility(View.VISIBLE);
        error.setText(errorMessage);
    }
    /**
     * Set in onAttach; it is the same object as the host context.
     */
    OnRefreshListener onRefreshListener = null;
}
