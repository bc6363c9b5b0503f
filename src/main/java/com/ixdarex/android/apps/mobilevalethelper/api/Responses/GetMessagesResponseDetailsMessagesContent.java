/*
 * Payload holding the list of HotelMessage objects; the list is null when its key is absent, so
 * check it before iterating.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.HotelMessage;

import java.util.ArrayList;

public class GetMessagesResponseDetailsMessagesContent {

    @SerializedName("messages")
    public ArrayList<HotelMessage> messages;

    public GetMessagesResponseDetailsMessagesContent() {
    }
}
