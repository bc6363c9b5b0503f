/*
 * Converts a forecast's numeric weather code into a one-character string holding a font glyph,
 * using a lookup table. The table lives in a static field shared by all callers and is built on
 * the first resolveWeatherChar call. Codes missing from the table give an empty string plus a
 * logged error.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.util.SparseIntArray;

import com.ixdarex.android.apps.mobilevalethelper.object.Forecast;

public class WeatherIconsUtils {
    private static final String TAG = "WeatherIconsUtils";
    /**
     * Stays null until the first lookup fills it; keys are forecast codes and values are glyph
     * code points.
     */
    private static SparseIntArray weatherIconDict;
    // Maps forecast weather codes to glyphs of the weather icon font
    private static void initializeWeatherIconDict() {
        weatherIconDict = new SparseIntArray();
        // Many codes share one glyph; for example, twelve codes map to 0xE9D3.
        weatherIconDict.put(389, 0xE9F2);
        weatherIconDict.put(338, 0xE9D9);
        weatherIconDict.put(326, 0xE9DE);
        weatherIconDict.put(371, 0xE9E7);
        weatherIconDict.put(386, 0xE9D8);
        weatherIconDict.put(200, 0xE9D8);
        weatherIconDict.put(377, 0xE9D3);
        weatherIconDict.put(374, 0xE9D3);
        weatherIconDict.put(365, 0xE9D3);
        weatherIconDict.put(362, 0xE9D3);
        weatherIconDict.put(350, 0xE9D3);
        weatherIconDict.put(317, 0xE9D3);
        weatherIconDict.put(314, 0xE9D3);
        weatherIconDict.put(311, 0xE9D3);
        weatherIconDict.put(284, 0xE9D3);
        weatherIconDict.put(281, 0xE9D3);
        weatherIconDict.put(185, 0xE9D3);
        weatherIconDict.put(182, 0xE9D3);
        weatherIconDict.put(359, 0xE9D6);
        weatherIconDict.put(356, 0xE9D6);
        weatherIconDict.put(308, 0xE9D6);
        weatherIconDict.put(305, 0xE9D6);
        weatherIconDict.put(353, 0xE9DB);
        weatherIconDict.put(296, 0xE9DB);
        weatherIconDict.put(293, 0xE9DB);
        weatherIconDict.put(266, 0xE9DB);
        weatherIconDict.put(263, 0xE9DB);
        weatherIconDict.put(302, 0xE9E4);
        weatherIconDict.put(299, 0xE9E4);
        weatherIconDict.put(176, 0xE9E4);
        weatherIconDict.put(260, 0xE9D2);
        weatherIconDict.put(248, 0xE9D2);
        weatherIconDict.put(143, 0xE9D2);
        weatherIconDict.put(122, 0xE9E2);
        weatherIconDict.put(119, 0xE9E2);
        weatherIconDict.put(116, 0xE9ED);
        weatherIconDict.put(113, 0xE9EC);
        weatherIconDict.put(230, 0xE9D9);
        weatherIconDict.put(323, 0xE9DE);
        weatherIconDict.put(329, 0xE9DE);
        weatherIconDict.put(179, 0xE9DE);
    }

    public static String resolveWeatherChar(Forecast forecast) {
        if (weatherIconDict==null) {
            initializeWeatherIconDict();
        }
        // SparseIntArray.get returns 0 for an absent key, so the greater-than-zero test catches
        // unknown codes; every stored value is positive.
        if (weatherIconDict.get(forecast.weatherCode)>0) {
            // Casting to char keeps the code point because each value fits in 16 bits, so code 113
            // yields the single character 0xE9EC.
            char weatherChar = (char) weatherIconDict.get(forecast.weatherCode) ;
            return weatherChar + "";
        } else {
            DebugLog.e(TAG, "Unresolved forecast code: "+forecast.toString());
            return "";
        }
    }
}
