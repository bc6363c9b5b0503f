/*
 * Empty interface that declares no callbacks, so implementers supply nothing.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.FlightsManagerListener;

public interface FlightsManagerListener {
}
