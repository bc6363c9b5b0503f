/*
 * Describes one content section as mapped by Gson: identity and display settings, visibility
 * rules, header text, categories and several raw JsonArray payloads, plus a few fields that hold
 * local UI state.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Section extends BaseObject {
    private static final String TAG = "Section";

    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("iconCode")
    public String iconCode;
    @SerializedName("isEncryptedUrl")
    public boolean isEncryptedUrl;
    /**
     * The JSON key url is stored in content_url, so the Java name and the key differ.
     */
    @SerializedName("url")
    public String content_url;
    @SerializedName("hideFromWebValet")
    public boolean hideFromWebValet;
    @SerializedName("hideFromNativeApps")
    public boolean hideFromNativeApps;
    @SerializedName("displayOrder")
    public int displayOrder;
    /**
     * Room visibility arrives as a plain string beside the isVisibleToAllRooms flag; nothing here
     * parses it.
     */
    @SerializedName("visibleToRooms")
    public String visibleToRooms;
    @SerializedName("type")
    public String type;
    @SerializedName("isVisibleToAllRooms")
    public boolean isVisibleToAllRooms;
    @SerializedName("headerTitle")
    public String headerTitle;
    @SerializedName("headerBody")
    public String headerBody;
    /**
     * Info modules, teasers and section outlets stay as raw JsonArray values for callers to read.
     */
    @SerializedName("infoModules")
    public JsonArray infoModules;
    @SerializedName("showDelivery")
    public boolean showDelivery;
    @SerializedName("versionNumber")
    public int versionNumber;
    @SerializedName("gridFormat")
    public String gridFormat;
    @SerializedName("relatedItemsTitle")
    public String relatedItemsTitle;
    @SerializedName("propertyCode")
    public String propertyCode;
    @SerializedName("outletCode")
    public String outletCode;
    @SerializedName("internalName")
    public String internalName;
    @SerializedName("categories")
    public ArrayList<Category> categories;
    @SerializedName("analyticsTag")
    public String analyticsTag;
    @SerializedName("teasers")
    public JsonArray teasers;
    @SerializedName("sectionOutlets")
    public JsonArray sectionOutlets = null;
    @SerializedName("imageUrl")
    public String imageUrl;


    @SerializedName("drawer_selected")
    public boolean drawer_selected;
    public boolean expanded;
    @SerializedName("availabilitySummary")
    public AvailabilitySummary availabilitySummary = null;



    public int internalCount = 0;

}
