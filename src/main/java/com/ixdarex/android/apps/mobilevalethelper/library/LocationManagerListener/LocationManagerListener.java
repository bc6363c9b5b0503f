/*
 * Delivers either a location as latitude and longitude doubles or an error message.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.LocationManagerListener;

public interface LocationManagerListener {
    public void onLocationError(String errorMsg);
    public void onLocationReceived(double latitude, double longitude);
}
