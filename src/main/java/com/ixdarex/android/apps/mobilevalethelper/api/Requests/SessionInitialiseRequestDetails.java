/*
 * Gson body that starts a session: the property code, interface token, version, asset key and
 * preferred language code, all null until assigned.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class SessionInitialiseRequestDetails extends BaseObject {
    @SerializedName("propertyCode")
    public String propertyCode = null;

    @SerializedName("interfaceToken")
    public String interfaceToken = null;

    @SerializedName("version")
    public String version = null;

    @SerializedName("assetKey")
    public String assetKey = null;

    @SerializedName("languageCode")
    public String languageCode = null;
}
