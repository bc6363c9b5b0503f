/*
 * Payload of a single-conversation result, holding the Conversation under the conversation key;
 * null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;

public class ConversationResponseDetailsContent {

    @SerializedName("conversation")
    public Conversation conversation = null;

    public ConversationResponseDetailsContent() {
    }

}
