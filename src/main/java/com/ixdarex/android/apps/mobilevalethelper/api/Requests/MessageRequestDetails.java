/*
 * Body holding only a session token, which can be set only through the constructor. There is no
 * no-argument constructor.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class MessageRequestDetails extends BaseObject {
    public MessageRequestDetails (String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @SerializedName("sessionToken")
    private String sessionToken = null;
}
