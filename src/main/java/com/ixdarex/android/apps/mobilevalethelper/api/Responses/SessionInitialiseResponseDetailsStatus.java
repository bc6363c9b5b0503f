/*
 * Status wrapper that inherits the base response fields and adds one nested content object.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SessionInitialiseResponseDetailsStatus extends BaseResponseDetails {
    @SerializedName("content")
    public SessionInitialiseResponseDetailsStatusContent content = null;
}
