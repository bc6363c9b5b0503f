/*
 * Base class for the app's IntentServices. In onCreate it sets TAG to the concrete subclass's
 * simple name, and it holds a context field that subclasses fill in themselves. It also offers a
 * connectivity check and a local-broadcast helper. Its onHandleIntent does nothing, so subclasses
 * must override it.
 */
package com.ixdarex.android.apps.mobilevalethelper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseIntentService extends IntentService {

	protected Context mContext = null;
	protected String TAG = null;

	public BaseIntentService() {
		super("BaseIntentService");
	}

	public BaseIntentService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TAG = getClass().getSimpleName();
	}

	/**
	 * Returns true only when an active network reports connected. A missing ConnectivityManager or
	 * any exception counts as offline.
	 */
	protected boolean isOnline() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (null != connectivityManager) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				return networkInfo != null && networkInfo.isConnected();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Sends an in-process broadcast whose action is broadcastTitle, carrying int "ACTION" and
	 * "DATA_TYPE_ID" extras. The given service serves only as the context for
	 * LocalBroadcastManager.
	 */
	protected void broadcastIntent(BaseIntentService intentService, String broadcastTitle, int action, int dataTypeId) {
		Intent intent = new Intent(broadcastTitle);
		intent.putExtra("ACTION", action);
		intent.putExtra("DATA_TYPE_ID", dataTypeId);
		LocalBroadcastManager.getInstance(intentService).sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
	}
}
