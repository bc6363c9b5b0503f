/*
 * Reply to unregisterDevice; success reads false whenever the JSON omits the key.
 */
package com.ixdarex.android.apps.assaabloy.API.Response;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.assaabloy.Object.BaseObject;

public class UnregistrationResponse extends BaseObject {
    @SerializedName("Success")
    public boolean success = false;
}
