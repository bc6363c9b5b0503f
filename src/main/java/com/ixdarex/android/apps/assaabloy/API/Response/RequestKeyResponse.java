/*
 * Reply to requestKey; isValidRequest stays false unless the JSON sets it true.
 */
package com.ixdarex.android.apps.assaabloy.API.Response;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.assaabloy.Object.BaseObject;

public class RequestKeyResponse extends BaseObject {
    @SerializedName("IsValidRequest")
    public boolean isValidRequest = false;
}
