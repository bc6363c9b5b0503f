/*
 * Carries the "outletSettings" array as OutletSettings objects, the same key and element type as
 * HotelOutletSettingsContent, but this class extends BaseObject.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;

import java.util.ArrayList;

public class OutletSettingsResponseDetailsSettingsContent extends BaseObject {
    @SerializedName("outletSettings")
    public ArrayList<OutletSettings> outletSettings = null;
}
