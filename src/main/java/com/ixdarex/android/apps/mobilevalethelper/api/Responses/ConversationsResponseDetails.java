/*
 * One responses entry: whichever operation key is present fills its field and the others stay
 * null, so callers test each one for null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ConversationsResponseDetails {

    @SerializedName("getConversations")
    public ConversationsResponseConversations getConversations = null;

    /**
     * Creating a conversation returns one conversation, unlike the other two fields, which carry a
     * conversation list.
     */
    @SerializedName("createConversation")
    public ConversationResponseConversation createConversation = null;

    @SerializedName("addMessageToConversation")
    public ConversationsResponseConversations addMessageToConversation = null;

    public ConversationsResponseDetails() {
    }

}
