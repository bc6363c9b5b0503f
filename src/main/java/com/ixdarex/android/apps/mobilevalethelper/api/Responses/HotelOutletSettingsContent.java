/*
 * Carries the "outletSettings" array as OutletSettings objects; unlike most content classes here,
 * it does not extend BaseObject.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;

import java.util.ArrayList;

public class HotelOutletSettingsContent {
    @SerializedName("outletSettings")
    public ArrayList<OutletSettings> outletSettings = null;
}
