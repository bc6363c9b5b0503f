/*
 * Sub-modifier under an order option, shaped like OrderItemModifier, whose options list leads back
 * into OrderItemModifierOption.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderItemSubModifier {
	@SerializedName("code") public String code = null;
	@SerializedName("options") public ArrayList<OrderItemModifierOption> options = null;
	@SerializedName("orderItemCode") public String orderItemCode = null;
	@SerializedName("name") public String name = null;
}
