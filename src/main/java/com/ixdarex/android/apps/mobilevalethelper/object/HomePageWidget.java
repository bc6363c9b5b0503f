/*
 * Describes one home-page widget as read through Gson: a type tag, display text, an optional link
 * and action, a grid position and size, and for some widgets a list of banners. The class has no
 * behaviour of its own. Fields missing from the JSON keep the defaults written here, so numbers
 * fall back to 0 and autoPosition to true.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageWidget extends BaseObject {
	/**
	 * Shared constant for the section action type; nothing in this class compares against it.
	 */
	public static final String ACTION_TYPE_SECTION = "Section";
	
	@SerializedName("widgetType") public String widgetType = null;

	// Base parameters
	@SerializedName ("name") public String name = null;
	@SerializedName ("displayName") public String displayName = null;
	@SerializedName ("size") public int size = 0;
	@SerializedName ("code") public String code = null;
	@SerializedName("outletCode")public String outletCode;
	
	@SerializedName("body") public String body = null;
	
	@SerializedName("linkText") public String linkText = null;
	@SerializedName("icon") public String icon = null;
	@SerializedName("url") public String url = null;
	
	@SerializedName("actionType") public String actionType = null;	
	@SerializedName("actionParameter") public String actionParameter = null;	
	@SerializedName("actionUrlParameter") public String actionUrlParameter = null;	

	@SerializedName("posX") public int posX = 0;
	@SerializedName("posY") public int posY = 0;
	@SerializedName("autoPosition") public boolean autoPosition = true;
	@SerializedName("sortOrder") public int sortOrder = 0;
	
	@SerializedName("width") public int width = 0;
	@SerializedName("height") public int height = 0;
	
	/**
	 * Stays null rather than empty when the JSON has no banners, so readers must null-check it.
	 */
	@SerializedName("banners") public ArrayList<HomePageBanner> banners = null;
}
