package com.ixdarex.android.apps.nativemobilevalet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class ConnectivityUtils {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline instead of
        // throwing.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // Connecting counts as online, so a network still coming up passes.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
