/*
 * Every logging method here has an empty body, so messages passed to this class are discarded.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

public class DebugLog {
    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
