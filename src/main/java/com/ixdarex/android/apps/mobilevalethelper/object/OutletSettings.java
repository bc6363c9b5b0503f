/*
 * Holds an outlet's ordering rules as Gson-mapped values: delivery and collection choices, guest
 * access, timing, guest field definitions, opening data and extra charges. Every boolean starts
 * false, so an option is off until it is set.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class OutletSettings extends BaseObject
{

    @SerializedName("code")
    public String code = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("description")
    public String description = null;
    @SerializedName("allowDeliverLater")
    public boolean allowDeliverLater = false;
    @SerializedName("allowDeliverToRoom")
    public boolean allowDeliverToRoom = false;
    @SerializedName("allowCollection")
    public boolean allowCollection = false;
    @SerializedName("allowNonVerifiedGuests")
    public boolean allowNonVerifiedGuests = false;
    @SerializedName("allowAppendToCheque")
    public boolean allowAppendToCheque = false;
    @SerializedName("allowGuestMessages")
    public boolean allowGuestMessages = false;
    /**
     * Lead and interval times are whole minutes and start at 0.
     */
    @SerializedName("leadTimeMinutes")
    public int leadTimeMinutes = 0;
    @SerializedName("intervalTimeMinutes")
    public int intervalTimeMinutes = 0;
    @SerializedName("nonVerifiedGuestFields")
    public ArrayList<NonVerifiedGuestField> nonVerifiedGuestFields = null;
    public HashMap<String, String> nonVerifiedGuestFieldMap = new HashMap<>();
    /**
     * Opening days and times stay as raw JsonArray values, so the code that uses them reads their
     * structure.
     */
    @SerializedName("openingDays")
    public JsonArray openingDays = null;
    @SerializedName("outletOpeningTimes")
    public JsonArray outletOpeningTimes = null;
    @SerializedName("extraCharges")
    public ArrayList<ExtraCharges> extraCharges = null;

}
