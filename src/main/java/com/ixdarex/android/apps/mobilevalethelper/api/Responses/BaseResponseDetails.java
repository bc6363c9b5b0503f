/*
 * Status fields shared by the per-operation result classes that extend it, filled by Gson from
 * matching JSON keys.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class BaseResponseDetails extends BaseObject {

    /**
     * Defaults to false, so a result that omits the key reads as not succeeded.
     */
    @SerializedName("succeeded")
    public boolean succeeded = false;

    @SerializedName("errorCode")
    public String errorCode = null;

    @SerializedName("areaError")
    public String areaError = null;

}
