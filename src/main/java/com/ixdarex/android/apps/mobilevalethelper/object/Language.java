/*
 * Gson-mapped description of one language: its codes, display name and image code, whether it is
 * the default language, and whether its text runs right to left.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class Language extends BaseObject {
	@SerializedName("code") public String code = null;
	@SerializedName("name") public String name = null;
	@SerializedName("isDefault") public boolean isDefault = false;
	@SerializedName("rightToLeft") public boolean rightToLeft = false;
	@SerializedName("imageCode") public String imageCode = null;
	@SerializedName("isoCode") public String isoCode = null;
	
}
