/*
 * Passes each received broadcast to GuestManager.updateGuestClock(). Exceptions are discarded
 * silently, and Errors are printed and swallowed, so a failing clock update never escapes
 * onReceive.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

public class GuestClockAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "GuestClockAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			GuestManager.updateGuestClock();
		} catch (Exception ex) {
		} catch (Error er) {
			er.printStackTrace();
		}
    }
}
