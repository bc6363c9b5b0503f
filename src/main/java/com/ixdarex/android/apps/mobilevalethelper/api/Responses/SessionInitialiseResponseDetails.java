/*
 * Gson-mapped body of one session-initialise reply, adding name, content type and response code
 * strings plus two nested status objects read from the initialiseSession and
 * initialiseSessionByAsset keys.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class SessionInitialiseResponseDetails extends BaseResponseDetails {
    @SerializedName("name")
    public String name = null;
    @SerializedName("contentType")
    public String contentType = null;
    @SerializedName("responseCode")
    public String responseCode = null;
    @SerializedName("initialiseSession")
    public SessionInitialiseResponseDetailsStatus initialiseSession = null;
    @SerializedName("initialiseSessionByAsset")
    public SessionInitialiseResponseDetailsStatus initialiseSessionByAsset = null;
}
