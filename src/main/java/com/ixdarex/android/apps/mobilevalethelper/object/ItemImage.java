/*
 * Gson-mapped image reference made of a URL and two flags. The copy constructor copies all three
 * fields from another instance, which must not be null.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class ItemImage {
	@SerializedName("url") public String url = null;
	@SerializedName("isPopup") public boolean isPopup = false;
	@SerializedName("isBackground") public boolean isBackground = false;
	
	public ItemImage() {
		
	}
	public ItemImage(ItemImage copyFrom) {
		this.url = copyFrom.url;
		this.isPopup = copyFrom.isPopup;
		this.isBackground = copyFrom.isBackground;
	}

}
