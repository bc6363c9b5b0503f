/*
 * Holds a skin's font settings as read by Gson: an optional file name, a size defaulting to 16,
 * and an optional shadow.
 */
package com.ixdarex.android.apps.nativemobilevalet.Skin;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

public class SkinFont {

    Typeface typeface = Typeface.DEFAULT;

    @SerializedName("fileName")
    public String fileName = null;

    @SerializedName("size")
    public int size = 16;

    @SerializedName("shadow")
    public SkinFontShadow shadow = null;
}
