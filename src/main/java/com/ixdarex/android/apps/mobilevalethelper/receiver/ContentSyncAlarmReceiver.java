/*
 * On each broadcast, starts ContentIntentService with the "SessionInitialise" action, but only
 * when GuestManager.isGV() is true or the app is in the foreground; otherwise the broadcast is
 * ignored. Any Exception or Error is printed and swallowed, so it never escapes onReceive.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.service.ContentIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.MyLifecycleHandler;

public class ContentSyncAlarmReceiver extends BroadcastReceiver {

	private String TAG = "ContentSync";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			if (!GuestManager.isGV() && !MyLifecycleHandler.isApplicationInForeground()) {
				return;
			}

			Intent intentService = new Intent(context, ContentIntentService.class);
			intentService.putExtra("ACTION", "SessionInitialise");
			// From Android 8.0 (O), a background app must use startForegroundService. Earlier
			// releases only offer startService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intentService);
			} else {
				context.startService(intentService);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
    }
}
