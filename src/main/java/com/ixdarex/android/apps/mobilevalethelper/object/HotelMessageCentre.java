/*
 * Summarises one message centre for Gson: its name, message and unread counts, and an image URL.
 * The selected field has no annotation, so Gson maps it under its own field name.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class HotelMessageCentre {
	@SerializedName("name") public String name = null;
	@SerializedName("count") public int count = 0;
	@SerializedName("unread") public int unread = 0;
	@SerializedName("imageURL") public String imageURL;
	
	public boolean selected = false;
	
	public HotelMessageCentre(String name, int count) {
		this.name = name;
		this.count = count;
	}
	

}
