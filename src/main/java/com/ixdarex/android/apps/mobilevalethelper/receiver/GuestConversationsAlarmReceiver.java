/*
 * On each broadcast, asks GuestManager to check the guest's conversations. This runs only when
 * GuestManager.isGV() is true or the app is in the foreground, and only for a signed-in guest.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.MyLifecycleHandler;

public class GuestConversationsAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "GuestConversations";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		// This gate sits outside the try, so an exception thrown by these checks is not caught
		// here.
		if (!GuestManager.isGV() && !MyLifecycleHandler.isApplicationInForeground()) {
			return;
		}

		try {
			// A signed-out guest is skipped without any callback.
			if (GuestManager.isSignedIn()) {
				GuestManager.checkGuestConversations(context);
			}
		} catch (Exception ex) {
		}
    }
}
