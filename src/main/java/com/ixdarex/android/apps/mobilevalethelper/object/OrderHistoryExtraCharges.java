/*
 * One extra charge on a past order, with percentage and flat amounts as floats and the price as
 * ready text.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryExtraCharges {
	@SerializedName("description") public String description = null;
	@SerializedName("percentage") public float percentage = 0;
	@SerializedName("flat") public float flat = 0;
	@SerializedName("price") public String price = null;
	
	public OrderHistoryExtraCharges() {

	}
	
	/**
	 * Builds a display-only charge from text; percentage and flat stay at 0.
	 */
	public OrderHistoryExtraCharges(String description, String price) {
		this.description = description;
		this.price = price;
	}
}
