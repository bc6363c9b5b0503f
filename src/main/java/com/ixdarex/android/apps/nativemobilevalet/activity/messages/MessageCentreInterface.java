/*
 * Defines the calls a message centre presenter makes back into its screen: showing progress,
 * navigating, showing conversations and messages or their empty states, opening the new message
 * dialog, and updating badge counts.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.view.View;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;

import java.util.ArrayList;

public interface MessageCentreInterface {
    void showProgressBar();
    void hideProgressBar();

    void startNextActivity(Class<?> newClass);
    void onNoConversationsAvailable(int position);
    void onNoMessagesAvailable(int position);

    /**
     * Lets the presenter tell whether the messages list is on screen before deciding what to
     * refresh.
     */
    boolean isMessagesFragmentVisible();
    void showConversations(int position, ArrayList<Conversation> conversations, String imageUrl);
    void showMessages(int position, Conversation conversation);

    void onNewMessageSelected(View v, ArrayList<Outlet> mAvailableOutlets);

    void updateShoppingCartCount(int count);
    void updateMessagesCount(int count);
}
