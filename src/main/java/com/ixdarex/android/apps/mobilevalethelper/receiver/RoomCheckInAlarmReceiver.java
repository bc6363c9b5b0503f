/*
 * On each broadcast, reads the stored asset registration from ContentManager and hands it to
 * GuestManager.runRoomCheckIn. Exceptions are discarded silently, and Errors are printed.
 */
package com.ixdarex.android.apps.mobilevalethelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;

public class RoomCheckInAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "RoomCheckInAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		DebugLog.d(TAG, "onReceive");

		try {
			RegisterAssetResponseDetailsAssetContent assetContent = ContentManager.getAssetRegistration();
			// With no registration stored, the broadcast is ignored and check-in does not run.
			if (assetContent == null) {
				return;
			}

			GuestManager.runRoomCheckIn(assetContent);
		} catch (Exception ex) {
		} catch (Error er) {
			er.printStackTrace();
		}
    }
}
