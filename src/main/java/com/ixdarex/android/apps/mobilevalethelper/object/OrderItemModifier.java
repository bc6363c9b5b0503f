/*
 * A modifier on an order line, holding its chosen options and an orderItemCode string along with
 * its own code and name.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderItemModifier {
	@SerializedName("code") public String code = null;
	@SerializedName("options") public ArrayList<OrderItemModifierOption> options = null;
	@SerializedName("orderItemCode") public String orderItemCode = null;
	@SerializedName("name") public String name = null;
}
