/*
 * Holds one outlet as a Gson-mapped record: details such as code, name, delivery charge and
 * display order sit beside a nested OutletSettings and a list of DeliveryLocationArea objects.
 * Each field is bound to the JSON key in its @SerializedName, and no methods act on the data here.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Outlet extends BaseObject
{
    /**
     * Four string labels for cart modes, from no cart up to a full cart that needs staff
     * confirmation; no field in this class is compared with them.
     */
    public static final String cart_type_none = "CART_TYPE_NO_CART";
    public static final String cart_type_shortlist = "CART_TYPE_SHORTLIST_ONLY";
    public static final String cart_type_cart = "CART_TYPE_FULL_CART";
    public static final String cart_type_cart_with_staff_confirmation = "CART_TYPE_CART_REQUIRES_CONFIRMATION";

    @SerializedName("code")
    public String code = null;
    @SerializedName("type")
    public String type = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("description")
    public String description = null;
    @SerializedName("imageUrl")
    public String imageUrl = null;
    @SerializedName("deliveryCharge")
    public float deliveryCharge = 0;
    @SerializedName("tableNumber")
    public String tableNumber = "";
    @SerializedName("propertyCode")
    public String propertyCode;
    @SerializedName("versionNumber")
    public int versionNumber;
    @SerializedName("displayOrder")
    public int displayOrder;
    @SerializedName("outletSettings")
    public OutletSettings outletSettings = null;
    @SerializedName("deliveryLocationAreas")
    public ArrayList<DeliveryLocationArea> deliveryLocationAreas = null;

}
