package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;

/**
 * Finds the flag drawable of a language: R.drawable.flag_<code>, the code lower-cased with '-' as
 * '_', e.g. "en" gives flag_en.
 */
public class FlagIconUtils {

    /**
     * Returns 0 for a null code or a language without a flag.
     */
    public static int getIconResource(Context context, String languageCode) {
        if (languageCode == null)
            return 0;
        String name = "flag_" + languageCode.toLowerCase().replace('-', '_');
        // getIdentifier gives 0 when no drawable has that name. For example, "pt-BR" looks up
        // flag_pt_br.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
