/*
 * Holds the message centre state for the activity view and pushes it to that view. On each resume
 * it does three things: it reads the CMS flag and each outlet's settings to decide whether guests
 * may write, it links cached conversations to their order history, and it shows the list together
 * with the selected conversation. The selected conversation and message positions live in static
 * fields of PropertyUtils, which the list fragment also reads to scroll. onViewCreated resets both
 * positions before asking GuestManager for conversations. Every send goes through
 * GuestManager.sendMessage, with either an outlet code or a conversation code.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.HotelCMSSettingsContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

public class MessageCentrePresenter {

    /**
     * Set from the constructor's MessageCentreActivity, so that activity must implement
     * MessageCentreInterface.
     */
    private MessageCentreInterface mView = null;

    private ArrayList<Conversation> mConversations = null;
    /**
     * Treated as a flag, 1 to allow and 0 to block, and passed with every view call.
     */
    private int allow2wayMessaging = 1;
    /**
     * Outlets whose settings allow guest messages, rebuilt on each resume and offered when
     * starting a new conversation.
     */
    ArrayList<Outlet> openOutlets = new ArrayList<Outlet>();

    MessageCentrePresenter(MessageCentreActivity view) {
        mView = view;
    }

    public void onViewCreated() {
        // Both positions go back to the first item, so a stale index from an earlier screen is not
        // used.
        PropertyUtils.mSelectedConversationPosition = 0;
        PropertyUtils.mSelectedMessagePosition = 0;
        onRefreshSelected();
    }

    public void onViewResumed() {
        HotelCMSSettingsContent cmsSettings = ContentManager.getCMSSettings();
        if (cmsSettings != null) {
            allow2wayMessaging = cmsSettings.allow2wayMessaging;
        }

        // Cleared first so that repeated resumes do not add the same outlets twice.
        openOutlets.clear();
        ArrayList<Outlet> outlets = ContentManager.getOutlets();
        if (outlets != null && outlets.size() > 0) {
            for (Outlet outlet : outlets) {
                OutletSettings settings = ContentManager.getOutletSettings(outlet.code);
                // An outlet with no settings is left out, the same as one that disallows messages.
                if (settings != null) {
                    if (settings.allowGuestMessages) {
                        openOutlets.add(outlet);
                    }
                }
            }
        }
        // Example: the CMS allows messaging (1), but outlets A and B both disallow guest messages,
        // so openOutlets stays empty and messaging is forced to 0.
        if (openOutlets.size() == 0) {
            allow2wayMessaging = 0;
        }

        // Each conversation that has an order code and at least one message gets orderDetails set
        // to the first order whose code matches; conversations with no match keep their current
        // value.
        ArrayList<OrderHistoryItem> orders = ContentManager.getGuestOrderHistory();
        mConversations = ContentManager.getGuestConversations();
        if (mConversations != null && mConversations.size() > 0 && orders != null && orders.size() > 0) {
            for (Conversation conv:mConversations) {
                if (conv.orderCode != null && conv.messages != null && conv.messages.size() > 0) {
                    for (OrderHistoryItem order : orders) {
                        if (conv.orderCode.equals(order.code)) {
                            conv.orderDetails = order;
                            break;
                        }
                    }
                }
            }
        }

        showConversations();
        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
        mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());
    }

    void onContentUpdated() {
    }

    public void onLanguageUpdated() {
        onContentUpdated();
    }

    /**
     * The message position is reset because showMessages checks it against the newly chosen
     * conversation's message list.
     */
    void onConversationSelected(Conversation conversation, int position) {
        PropertyUtils.mSelectedConversationPosition = position;
        PropertyUtils.mSelectedMessagePosition = 0;
        if (conversation != null) {
            showMessages(conversation);
        }
        else {
            mView.onNoMessagesAvailable(allow2wayMessaging);
        }
    }

    void onMessageSelected(HotelMessage message, int position) {
        PropertyUtils.mSelectedMessagePosition = position;
        // A message with a null type, or of type "guest", is not marked; only the server call is
        // made here, and isRead is left unchanged.
        if (message.messageType != null && !message.messageType.equals("guest")) {
            GuestManager.markMessageAsRead(message.code);
        }
    }

    /*
        MARK: private methods
     */
    private void showConversations() {
        // The list is shown first, then the selection is checked; for example, position 2 with two
        // conversations fails the size check and reports no conversations, as does a selected
        // conversation that has no messages.
        mView.showConversations(allow2wayMessaging, mConversations, TranslationUtils.getTranslatedString("valet_shared_message_centre"));

        ArrayList<HotelMessage> messages = null;
        if (PropertyUtils.mSelectedConversationPosition >= 0 && mConversations != null && mConversations.size() > PropertyUtils.mSelectedConversationPosition && mConversations.get(PropertyUtils.mSelectedConversationPosition) != null && mConversations.get(PropertyUtils.mSelectedConversationPosition).messages != null && mConversations.get(PropertyUtils.mSelectedConversationPosition).messages.size() > 0) {
            messages = mConversations.get(PropertyUtils.mSelectedConversationPosition).messages;
        }
        else {
            mView.onNoConversationsAvailable(allow2wayMessaging);
        }
        // The detail pane is filled only on tablets or when the messages fragment is visible.
        if (PropertyUtils.isTablet || mView.isMessagesFragmentVisible()) {
            if (messages != null) {
                showMessages(mConversations.get(PropertyUtils.mSelectedConversationPosition));
            }
            else {
                mView.onNoMessagesAvailable(allow2wayMessaging);
            }
        }
    }

    private void showMessages(Conversation conversation) {
        // The stored message position must fall inside this conversation; with position 3 and two
        // messages, the no-messages state is shown instead.
        if (conversation != null && conversation.messages != null && conversation.messages.size() > PropertyUtils.mSelectedMessagePosition && conversation.messages.get(PropertyUtils.mSelectedMessagePosition) != null) {
            for (HotelMessage message : conversation.messages) {
                // Every unread message not sent by the guest is flagged locally and reported to
                // GuestManager.
                if (message.messageType != null && !message.messageType.equals("guest") && !message.isRead) {
                    message.isRead = true;
                    GuestManager.markMessageAsRead(message.code);
                }
            }

            int allowMessaging = allow2wayMessaging;
            // Outlet settings can only lower the global flag; if the settings are missing, the
            // global value is kept.
            OutletSettings settings = ContentManager.getOutletSettings(conversation.outletCode);
            if (settings != null && !settings.allowGuestMessages) {
                allowMessaging = 0;
            }
            mView.showMessages(allowMessaging, conversation);
            mView.updateMessagesCount(-1);
        }
        else {
            mView.onNoMessagesAvailable(allow2wayMessaging);
        }
    }

    /*
        MARK: API calls
    */
    void onSendMessageSelected(String message) {
        String conversationCode = null;
        // A null code is sent when there is no valid selection. This check guards both bounds
        // of the index.
        if (PropertyUtils.mSelectedConversationPosition >= 0 && mConversations != null && mConversations.size() > PropertyUtils.mSelectedConversationPosition && mConversations.get(PropertyUtils.mSelectedConversationPosition) != null) {
            conversationCode = mConversations.get(PropertyUtils.mSelectedConversationPosition).code;
        }
        // The progress bar is shown before the send; hiding it is left to the view.
        mView.showProgressBar();
        // A null outlet code means a reply within an existing conversation.
        GuestManager.sendMessage(null, conversationCode, message);
    }

    void onRefreshSelected() {
        GuestManager.getConversations();
    }

    void onNewConversationSelected(View view) {
        // With no open outlets the request is ignored, so the view never gets an empty outlet
        // list.
        if (openOutlets.size() == 0) {
            return;
        }
        mView.onNewMessageSelected(view, openOutlets);
    }

    public void sendNewMessage(Outlet outlet, String message) {
        // A new conversation is keyed by outlet code with a null conversation code; outlet must be
        // non-null.
        GuestManager.sendMessage(outlet.code, null, message);
    }

    public void sendMessage(String conversationCode, String message) {
        GuestManager.sendMessage(null, conversationCode, message);
    }
}
