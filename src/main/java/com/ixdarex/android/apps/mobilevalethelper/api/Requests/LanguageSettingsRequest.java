/*
 * Gson body that selects a language by code for the session named by the token.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

import com.google.gson.annotations.SerializedName;
import com.ixdarex.android.apps.mobilevalethelper.object.BaseObject;

public class LanguageSettingsRequest extends BaseObject {
    @SerializedName("code")
    public String code = null;

    @SerializedName("sessionToken")
    public String sessionToken = null;
}
