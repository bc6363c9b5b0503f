/*
 * One line of a past order as mapped by Gson: item code, float price, quantity, name, type, guest
 * comments, and its modifiers, which stay null when the JSON has none.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderItem {
	@SerializedName("code") public String code = null;
	@SerializedName("price") public float price = 0;
	@SerializedName("quantity") public int quantity = 0;
	@SerializedName("name") public String name = null;
	@SerializedName("type") public String type = null;
	@SerializedName("comments") public String comments = null;
	@SerializedName("modifiers") public ArrayList<OrderItemModifier> modifiers = null;
}
