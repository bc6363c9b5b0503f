/*
 * The three PBX health states that PhoneActivity.updateStatus forwards to whichever calling
 * options or dialer fragment is visible.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

public enum PBXHealthStatus {
    inProgress,
    ready,
    failed
}
