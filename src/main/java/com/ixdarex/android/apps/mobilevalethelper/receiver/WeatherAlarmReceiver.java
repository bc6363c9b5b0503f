/*
 * On each broadcast, asks GeneralApiIntentService to fetch the forecast through the "getForecast"
 * action. This happens only when GuestManager.isGV() is true or the app is in the foreground.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.service.GeneralApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.MyLifecycleHandler;

public class WeatherAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "WeatherAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			if (!GuestManager.isGV() && !MyLifecycleHandler.isApplicationInForeground()) {
				return;
			}

			Intent intentService = new Intent(context, GeneralApiIntentService.class);
			intentService.putExtra("ACTION", "getForecast");
			// Always uses startService. Unlike the content sync receiver, there is no Android O
			// branch to startForegroundService.
			context.startService(intentService);
		} catch (Exception ex) {
		} catch (Error er) {
			er.printStackTrace();
		}
    }
}
