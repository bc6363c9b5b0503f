/*
 * Result of a single-conversation operation: the inherited status fields plus content wrapping one
 * Conversation.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ConversationResponseConversation extends BaseResponseDetails {

    @SerializedName("content")
    public ConversationResponseDetailsContent content = null;

    public ConversationResponseConversation() {
    }

}
