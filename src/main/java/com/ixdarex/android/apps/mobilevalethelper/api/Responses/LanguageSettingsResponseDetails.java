/*
 * Each entry exposes the "setLanguage" result, or null when that key is missing.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class LanguageSettingsResponseDetails {
    @SerializedName("setLanguage")
    public LanguageSettingsResponseDetailsLanguage setLanguage = null;
}
