/*
 * One Gson-mapped guest form field: its name, whether it must be filled in, and the entered value.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class NonVerifiedGuestField {
	@SerializedName("name") public String name = null;
	@SerializedName("isMandatory") public boolean isMandatory = false;
	@SerializedName("value") public String value = null;
}
