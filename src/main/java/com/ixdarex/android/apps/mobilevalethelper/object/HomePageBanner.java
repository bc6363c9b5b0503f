/*
 * Describes a home page banner read from JSON by Gson: its text, colours, image sources or HTML,
 * and an action type with its parameters.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class HomePageBanner extends BaseObject {
    /**
     * Four plain action type strings for banners; nothing in this class compares them with any
     * field.
     */
    public static final String ACTION_TYPE_URL = "url";
    public static final String ACTION_TYPE_SECTION = "section";
    public static final String ACTION_TYPE_CATEGORY = "category";
    public static final String ACTION_TYPE_ITEM = "item";

    @SerializedName("outletCode")
    public String outletCode = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("title")
    public String title = null;
    @SerializedName("message")
    public String message = null;
    @SerializedName("bannerType")
    public String bannerType = null;
    @SerializedName("bannerSourceType")
    public String bannerSourceType = null;
    @SerializedName("adTag")
    public String adTag = null;
    @SerializedName("bannerActionType")
    public String bannerActionType = null;
    @SerializedName("backgroundColor")
    public String backgroundColor = null;
    @SerializedName("imageSrc")
    public String imageSrc = null;
    @SerializedName("imageAmazonSrc")
    public String imageAmazonSrc = null;
    @SerializedName("actionParameter")
    public String actionParameter = null;
    @SerializedName("html")
    public String html = null;
    @SerializedName("hasImage")
    public boolean hasImage = false;
    @SerializedName("showAdvertisingLabel")
    public boolean showAdvertisingLabel = false;
    @SerializedName("actionUrlParameter")
    public String actionUrlParameter = null;

}
