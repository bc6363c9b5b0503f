/*
 * Holds one sub-category as mapped by Gson: header text, type, display order, grid and display
 * formats, an external link, and the codes of the sub-category and its section.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategory extends BaseObject {

    @SerializedName("imageUrl")
    public String imageUrl = null;
    @SerializedName("headerTitle")
    public String headerTitle = null;
    @SerializedName("headerBody")
    public String headerBody = null;
    @SerializedName("type")
    public String type = null;
    @SerializedName("displayOrder")
    public int displayOrder = 0;
    @SerializedName("externalUrl")
    public String externalUrl = null;
    @SerializedName("gridFormat")
    public String gridFormat = null;
    @SerializedName("fbDisplayType")
    public String fbDisplayType = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("relatedItemsTitle")
    public String relatedItemsTitle = null;
    /**
     * updateDate arrives as a plain string and is not parsed here.
     */
    @SerializedName("updateDate")
    public String updateDate = null;
    @SerializedName("sectionCode")
    public String sectionCode = null;
    @SerializedName("code")
    public String code = null;

    public ArrayList<CategoryItem> categoryItems = null;
    @SerializedName("expanded")
    public boolean expanded;
}
