/*
 * Empty interface that declares no callbacks, so implementers supply nothing.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.WeatherManagerListener;

public interface WeatherManagerListener {
}
