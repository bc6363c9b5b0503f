/*
 * Passes each broadcast to GuestManager.onWelcomeMessageAlarmTriggered() and prints any Exception.
 * Unlike the other receivers here, it does not catch Error, which therefore leaves onReceive.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

public class GuestWelcomeMessageReceiver extends BroadcastReceiver {

	private static final String TAG = "GuestWelcomeMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			GuestManager.onWelcomeMessageAlarmTriggered();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
}
