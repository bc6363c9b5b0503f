/*
 * Callbacks for an alarm firing and for clock updates; neither passes any data.
 */
package com.ixdarex.android.apps.mobilevalethelper.library;

public interface GuestAlarmListener {
    public void onGuestAlarmTriggered();
    public void onGuestClockUpdate();
}
