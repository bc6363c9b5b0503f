package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.applet.BleService;

/**
 * The service that scans for readers while the app asks for it, optionally in the foreground
 * with the app's notification. Reader connection events go out on the message bus to each
 * ReaderConnectionCallback.
 */
public class BleScanService extends BleService {

    private static final String EXTRA_NOTIFICATION = "notification";
    /**
     * A fixed id, so a repeated foreground start updates the same notification instead of adding
     * one.
     */
    private static final int NOTIFICATION_ID = 0x4B59;

    public static void startScanning(Context context) {
        context.startService(new Intent(context, BleScanService.class));
    }

    public static void startForegroundScanning(Context context, Notification notification) {
        Intent intent = new Intent(context, BleScanService.class).putExtra(EXTRA_NOTIFICATION, notification);
        // From Android O, startForegroundService is needed to start the service from the
        // background, and the service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopScanning(Context context) {
        context.stopService(new Intent(context, BleScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service, so the notification is
        // read only when an intent is present.
        Notification notification = intent != null ? (Notification) intent.getParcelableExtra(EXTRA_NOTIFICATION) : null;
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_STICKY has the system restart the service after killing it, with a null intent.
        return START_STICKY;
    }

    @Override
    public ReaderConnectionListener getReaderConnectionListener() {
        return ReaderConnectionCallback.broadcaster(this);
    }
}
