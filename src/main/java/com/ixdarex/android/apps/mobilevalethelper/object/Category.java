/*
 * Gson-mapped category holding display text, an image and optional external URL, its display order
 * and format, and nested subcategories. It is printed as JSON through BaseObject.toString.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category extends BaseObject {
    @SerializedName("imageUrl")
    public String imageUrl = null;
    @SerializedName("headerTitle")
    public String headerTitle = null;
    @SerializedName("headerBody")
    public String headerBody = null;
    @SerializedName("code")
    public String code = null;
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
    @SerializedName("updateDate")
    public String updateDate = null;
    @SerializedName("sectionCode")
    public String sectionCode = null;
    @SerializedName("subCategories")
    public ArrayList<SubCategory> subCategories = null;
    @SerializedName("expanded")
    public boolean expanded;

    //extra
    public int internalCount = 0;
    public ArrayList<CategoryItem> categoryItems = null;
}
