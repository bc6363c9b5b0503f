package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;

/**
 * Turns an icon name of the icon font (SkinUtils.iris_icons_font) into the one-character string to
 * draw with that font. The glyph of each icon is the string resource named after the icon with
 * '-' as '_', e.g. "i-f-lock-1" is R.string.i_f_lock_1.
 */
public class FontIconsUtils {

    /**
     * Returns an empty string for a null name or an icon without a resource, so callers can set
     * the result as text directly.
     */
    public static String resolveCharIcon(Context context, String iconName) {
        if (iconName == null)
            return "";
        int id = context.getResources().getIdentifier(iconName.replace('-', '_'), "string", context.getPackageName());
        // getIdentifier gives 0 when no string resource has that name.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The glyph at a hexadecimal code point of the icon font, e.g. "E8D2".
     */
    public static String resolveCharIconByUnicode(Context context, String unicode) {
        // A string that is not hexadecimal throws NumberFormatException. The value is cast to one
        // char, so "E8D2" gives U+E8D2. The context is not used.
        return String.valueOf((char) Integer.parseInt(unicode, 16));
    }
}
