/*
 * Package-private, Gson-mapped pair of a day code and a day name.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

class OpeningDay {
	@SerializedName("code") public String code = null;
	@SerializedName("name") public String name = null;
}
