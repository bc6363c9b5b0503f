/*
 * Envelope fields that the top-level response classes extend; Gson fills each from its JSON key,
 * and a missing key leaves it null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class BaseAPIResponse extends BaseObject {

    /**
     * Token string returned with the response, kept as given and not checked here.
     */
    @SerializedName("sessionToken")
    public String sessionToken = null;

    @SerializedName("responsesIncluded")
    public String responsesIncluded = null;

    @SerializedName("status")
    public String status = null;

}
