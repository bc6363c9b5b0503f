/*
 * Holds a list of conversations and tells whether unread messages have grown since the previous
 * check. checkForNewUnreadMessages sums every conversation's unread count through
 * countUnReadMessages and compares that total with a count kept from the last call.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;

import java.util.ArrayList;

public class ConversationsResponseDetailsContent extends BaseObject {

    @SerializedName("conversations")
    public ArrayList<Conversation> conversations = null;

    /**
     * Static, so the stored count is shared by every instance and carries over from one parsed
     * response to the next.
     */
    @SerializedName("lastUnreadMessages")
    public static int lastUnreadMessages = 0;

    private int countUnReadMessages() {
        int unreadMessagesCount = 0;

        // A null or empty list yields a total of 0.
        if (this.conversations != null) {
            if (this.conversations.size() > 0) {
                for (Conversation conversation : this.conversations) {
                    unreadMessagesCount += conversation.getUnreadMessages();
                }
            }
        }

        return unreadMessagesCount;
    }

    public boolean checkForNewUnreadMessages() {
        boolean hasNewMessages = false;

        int unreadMessages = countUnReadMessages();
        // Only a rise counts: stored 2 with counts 1 and 3 gives 4, so true; a later total of 1
        // returns false but still stores 1.
        if (this.lastUnreadMessages < unreadMessages) {
            hasNewMessages = true;
        }
        this.lastUnreadMessages = unreadMessages;

        return hasNewMessages;
    }

}
