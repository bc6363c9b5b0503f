/*
 * Watches connectivity broadcasts and runs one registered TaskAction when a broadcast arrives
 * while the active network is available and connected. register subscribes this receiver to
 * CONNECTIVITY_ACTION and stores the action, and unregister removes the subscription and clears
 * the action. onReceive uses the same isNetworkAvailable test that callers use, so both agree on
 * what counts as a usable network.
 */
package app.applet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Broadcast receiver that notifies when a network status changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver implements NetworkMonitor {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectivityReceiver.class);

    /**
     * Used both to look up the connectivity service and to register and unregister this receiver,
     * so the same context must be used for both calls.
     */
    private final Context context;

    /**
     * Null before register and after unregister, which makes onReceive do nothing.
     */
    private TaskAction listener;

    /**
     * Creates the receiver.
     *
     * @param context
     *         The context to use to access the connectivity manager.
     */
    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The active network is null when there is none. All three checks must pass, so a network
        // that is available but not yet connected counts as unavailable.
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister() {
        LOG.debug("unregister");
        context.unregisterReceiver(this);
        this.listener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(TaskAction action) {
        LOG.debug("register: {}", action.getClass().getSimpleName());
        IntentFilter f = new IntentFilter();
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, f);
        this.listener = action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("Override")
    public void onReceive(Context context, Intent intent)
    {
        // Any connectivity broadcast reaches this check, including one that reports a lost
        // network. The action runs only if the current state is connected, and it runs again on
        // each later broadcast while that stays true.
        if (listener != null && isNetworkAvailable()) {
            LOG.debug("Network became available");
            listener.runAction();
        }
    }
}
