/*
 * Holds one home-page quick-launch entry as a Gson-mapped model, where each field maps to the JSON
 * key in its @SerializedName annotation. Keys missing from the JSON keep the defaults set here.
 * The two argument constructors let app code build entries directly, each with a fresh random UUID
 * string as its id.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class HomePageQuickLaunch extends BaseObject {

	/**
	 * Each new instance starts with a random UUID string, and an id present in the JSON overwrites
	 * it during deserialization.
	 */
	@SerializedName("id") public String id = UUID.randomUUID().toString();
	@SerializedName("outletCode") public String outletCode;
	/**
	 * Stays at 99 unless the JSON or the eight-argument constructor supplies another order.
	 */
	@SerializedName("displayOrder") public int displayOrder = 99;
	@SerializedName("selected") public boolean selected = false;
	@SerializedName("count") public int count = 0;

	@SerializedName("name") public String name;
	@SerializedName("type") public String type;
	@SerializedName("actionType") public String actionType;
	@SerializedName("actionParameter") public String actionParameter;
	@SerializedName("imageCode") public String imageCode;

	public HomePageQuickLaunch() {
	}

	/**
	 * Leaves displayOrder at 99, selected false, count 0, and outletCode and actionParameter null.
	 */
	public HomePageQuickLaunch(String name, String type, String actionType, String imageCode) {
		this.id = UUID.randomUUID().toString();
		this.name = name;
		this.type = type;
		this.actionType = actionType;
		this.imageCode = imageCode;
	}

	public HomePageQuickLaunch(int displayOrder, String name, String type, String actionType, String actionParameter, String imageCode, boolean selected, int count) {
		this.id = UUID.randomUUID().toString();
		this.displayOrder = displayOrder;
		this.name = name;
		this.type = type;
		this.actionType = actionType;
		this.actionParameter = actionParameter;
		this.imageCode = imageCode;
		this.selected = selected;
		this.count = count;
	}
}
