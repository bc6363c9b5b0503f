package com.ixdarex.android.apps.assaabloy.API.Request;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.assaabloy.Object.BaseObject;

/**
 * Contains device registration details
 * Used for registration and unregistration
 */

public class DeviceRegistrationDetails extends BaseObject {

    /**
     * Gson maps this field by the exact JSON key given here, so renaming the Java field leaves the
     * wire format unchanged.
     */
    @SerializedName("AppDeviceUniqueId")
    public String appDeviceUniqueId = null;         // App Device Unique id

}
