/*
 * Sets a one-shot alarm that starts the service again one minute after its task is removed or it
 * is destroyed. The service forwards its own onTaskRemoved and onDestroy calls to the matching
 * methods here.
 */
package app.applet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceRestarter<T extends Service> {
	private final static int RESTART_DELAY_MS = 60 * 1000;
	
	/**
	 * PendingIntents with the same request code and an equal intent are the same PendingIntent, so
	 * restarters that share a code share one alarm target.
	 */
	private int requestCode = 99;
	
	public ServiceRestarter() {
	}
	
	public ServiceRestarter(int requestCode) {
		this.requestCode = requestCode;
	}
	
	private void scheduleRestart(T service) {
		final Intent intent = new Intent(service.getApplicationContext(), service.getClass());
		intent.setPackage(service.getPackageName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		final PendingIntent pendingService = PendingIntent.getService(service, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		final AlarmManager alarmService = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time: 60 * 1000 ms puts the restart one minute from now, and
		// the alarm can wake the device.
		alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RESTART_DELAY_MS, pendingService);
	}
	
	public void onTaskRemoved(T service) {
		scheduleRestart(service);
	}
	
	public void onDestroy(T service) {
		scheduleRestart(service);
	}
}
