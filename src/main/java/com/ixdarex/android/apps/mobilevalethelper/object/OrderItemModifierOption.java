/*
 * A chosen option within an order modifier, with its price and any sub-modifiers. Those
 * sub-modifiers hold further options, so the structure can nest to any depth.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderItemModifierOption {
	@SerializedName("code") public String code = null;
	@SerializedName("subModifiers") public ArrayList<OrderItemSubModifier> subModifiers = null;
	@SerializedName("orderItemModifierCode") public String orderItemModifierCode = null;
	@SerializedName("name") public String name = null;
	@SerializedName("price") public float price = 0;

}
