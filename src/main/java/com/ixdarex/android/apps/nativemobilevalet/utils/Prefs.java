/*
 * Keeps one SharedPreferences instance in a static field, which initPrefs creates from the
 * application context. Every getter and setter forwards to that instance.
 */
package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preferences file, the same one the helper library and BaseActivity
 * use. initPrefs() must run first; MobileValetApp calls it at start-up.
 */
public class Prefs {

    private static SharedPreferences sharedPreferences;

    public static void initPrefs(Context context) {
        // Only the first call creates the instance; later calls, whatever context they pass, keep
        // it.
        if (sharedPreferences == null)
            sharedPreferences = context.getApplicationContext().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    }

    /**
     * Every accessor reads the static field directly, so any call made before initPrefs throws a
     * NullPointerException.
     */
    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Removing a key that is absent leaves the file unchanged.
     */
    public static void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
