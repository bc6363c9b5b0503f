/*
 * Static helpers that store and read boolean, string and int values in one private
 * SharedPreferences file, shared by every subclass through static fields. Each method opens the
 * file on first use from mAppContext, so mAppContext must be assigned before any of them runs.
 * Writes go through apply, and reads fall back to false, null or 0 for a missing key.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.content.SharedPreferences;

class BaseManager {

    private static SharedPreferences sharedPreferences;

    /**
     * Must be set before the first call here, because the lazy open in each method dereferences
     * it.
     */
    static Context mAppContext;

    static void SaveBooleanPreferences(String key, boolean value) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    static void SaveStringPreferences(String key, String value) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    static boolean getBooleanPreferences(String key) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        // A missing key reads as false, the same as a stored false.
        return sharedPreferences.getBoolean(key, false);
    }

    static String getStringPreferences(String key) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        return sharedPreferences.getString(key, null);
    }
    static void SaveIntPreferences(String key, int value) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    static int getIntPreferences(String key) {

        if (sharedPreferences == null) sharedPreferences = mAppContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);

        return sharedPreferences.getInt(key, 0);
    }

}
