/*
 * Passes each received broadcast straight to GuestManager.runGuestAlarm(). An Exception is
 * discarded without logging, and an Error is printed, so neither propagates out of onReceive.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

public class GuestAlarmAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "GuestAlarmAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			GuestManager.runGuestAlarm();
		} catch (Exception ex) {
		} catch (Error er) {
			er.printStackTrace();
		}
    }
}
