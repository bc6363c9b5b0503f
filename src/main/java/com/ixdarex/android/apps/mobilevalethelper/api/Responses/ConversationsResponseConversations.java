/*
 * Result whose content carries a list of conversations; it serves both the listing and the
 * add-message results.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class ConversationsResponseConversations extends BaseResponseDetails {

    @SerializedName("content")
    public ConversationsResponseDetailsContent content = null;

    public ConversationsResponseConversations() {
    }

}
