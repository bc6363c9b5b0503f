package app.applet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen for the legacy scanner, which scans only while the screen is on.
 */
public class ScanMonitor extends BroadcastReceiver {

    public interface ScanMonitorListener {
        /**
         * The screen went off: scanning stops.
         */
        void onScreenOff();

        /**
         * The screen came on: a scan start is scheduled.
         */
        void onScreenOn();
    }

    private final ScanMonitorListener listener;
    private final Context context;
    /**
     * Guarded by the synchronized methods, so the receiver is registered and unregistered once
     * each; unregistering twice would throw IllegalArgumentException.
     */
    private boolean registered;

    public ScanMonitor(ScanMonitorListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public synchronized void startMonitor() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Android delivers screen on and off broadcasts only to receivers registered at run
            // time.
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    /**
     * Stops watching; startMonitor watches again.
     */
    public synchronized void stopMonitor() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        }
    }
}
