package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels on the current display.
 */
public class PixelUtils {

    public static int dp2Pixels(Context context, int dp) {
        // The cast truncates fractions: 1 dp at density 1.5 gives 1 pixel, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
