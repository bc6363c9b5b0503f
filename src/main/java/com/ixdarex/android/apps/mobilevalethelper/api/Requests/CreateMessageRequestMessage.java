/*
 * Gson payload for a single chat message: its code, content, type, sender names, language and
 * service centre, plus read and translated flags and the conversation it belongs to.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class CreateMessageRequestMessage extends BaseObject {
    @SerializedName("createDate")
    public String createDate = null;

    @SerializedName("code")
    public String code = null;

    /**
     * Both isRead and isTranslated are primitives that default to true rather than false.
     */
    @SerializedName("isRead")
    public boolean isRead = true;

    @SerializedName("serviceCenterName")
    public String serviceCenterName = null;

    @SerializedName("messageType")
    public String messageType = null;

    @SerializedName("content")
    public String content = null;

    @SerializedName("firstName")
    public String firstName = null;

    @SerializedName("lastName")
    public String lastName = null;

    @SerializedName("languageCode")
    public String languageCode = null;

    @SerializedName("isTranslated")
    public boolean isTranslated = true;

    /**
     * Stays 0 unless a conversation id is assigned.
     */
    @SerializedName("conversationId")
    public int conversationId = 0;
}
