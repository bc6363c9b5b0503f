/*
 * An abstract BLE scanner whose subclasses supply the platform readiness check and the start and
 * stop calls. Start and stop run as two reusable Runnables on a WorkThread. The start task retries
 * itself until scanning succeeds, and the stop task always reports scan stopped. Bluetooth on and
 * off broadcasts from a state receiver drive start and stop, and restart and shutdown combine the
 * two.
 */
package app.applet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base BLE scanner that runs start and stop on the work thread and reports scan start, scan stop
 * and events to the session listener.
 */
public abstract class PlatformBleScanner implements ProtocolSession, BluetoothStateChangeReceiver.BluetoothStateChangedListener {
    public final Context context;
    private final SessionListener eventDispatcher;
    public final ScanConfiguration scanConfiguration;
    private final BluetoothStateChangeReceiver stateReceiver;
    public final Runnable startTask;
    public final Runnable stopTask;
    public final CompletionCheck completionCheck;
    public final WorkThread workThread;
    /**
     * Set only by the two tasks on the work thread, and read by isActive.
     */
    private boolean scanning = false;
    private static final Logger log = LoggerFactory.getLogger(PlatformBleScanner.class);
    /**
     * Retry and restart delay in milliseconds. Missing permissions use 10000 instead.
     */
    public static final long defaultDelayMillis = 1000;

    @Override
    public void unregisterReceivers() {
        this.stateReceiver.unRegister();
    }

    public PlatformBleScanner(Context context, WorkThread workThread, CompletionCheck completionCheck, SessionListener sessionListener, ScanConfiguration scanConfiguration) {
        this.context = context;
        this.workThread = workThread;
        this.completionCheck = completionCheck;
        this.scanConfiguration = scanConfiguration;
        this.eventDispatcher = sessionListener;
        this.startTask = new StartScanTask();
        this.stopTask = new StopScanTask();
        this.stateReceiver = new BluetoothStateChangeReceiver(this, context);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // "bluetooth" is the Context.BLUETOOTH_SERVICE name.
        return ((BluetoothManager) this.context.getSystemService("bluetooth")).getAdapter();
    }

    public final class StopScanTask implements Runnable {
        @Override // java.lang.Runnable
        public void run() {
            // A failing stopScan is logged and does not block the state update. The flag is
            // cleared and onScanStopped fires in every case.
            try {
                PlatformBleScanner.this.stopScan();
            } catch (Exception e) {
                PlatformBleScanner.getLog().error("Failed to stop BLE scan", e);
            }
            PlatformBleScanner.this.scanning = false;
            PlatformBleScanner.this.eventDispatcher.onScanStopped();
        }

        private StopScanTask() {
        }
    }

    public final class StartScanTask implements Runnable {
        @Override // java.lang.Runnable
        public void run() {
            // When the scanner is not ready, startScan is not called and the flag keeps its
            // previous value. A scan that was already running is then reported as started again.
            if (PlatformBleScanner.this.isReadyToScan()) {
                PlatformBleScanner.getLog().debug("BLE scan start");
                PlatformBleScanner.this.scanning = PlatformBleScanner.this.startScan();
            }
            if (PlatformBleScanner.this.scanning) {
                PlatformBleScanner.this.eventDispatcher.onScanStarted();
                return;
            }
            // Retry later; wait longer when permissions are missing
            if (!BleSupportHelper.hasBlePermission(PlatformBleScanner.this.context)) {
                PlatformBleScanner.getLog().warn("Insufficient BLE permissions, scheduling re-try!");
                PlatformBleScanner.this.scheduleStart(10000L);
            } else {
                PlatformBleScanner.getLog().trace("Starting BLE scan failed, scheduling re-try!");
                PlatformBleScanner.this.scheduleStart(defaultDelayMillis);
            }
        }

        private StartScanTask() {
        }
    }

    public boolean isBluetoothEnabled() {
        return BleSupportHelper.isBleEnabled(this.context);
    }

    public void enqueue(ScanResultRecord sessionEvent) {
        this.eventDispatcher.onEvent(sessionEvent);
    }

    public static Logger getLog() {
        return log;
    }

    @Override
    public void registerReceivers() {
        this.stateReceiver.register();
    }

    @Override
    public boolean isActive() {
        return this.scanning;
    }

    @Override
    public final void scheduleStart(long delayMillis) {
        this.workThread.replace(this.startTask, delayMillis);
    }

    @Override
    public final void stop() {
        // Drops any pending start before queuing the stop in front of the queue, so a start
        // delayed earlier cannot run before the stop.
        this.workThread.removeCallbacks(this.startTask);
        this.workThread.replaceInFrontOfQueue(this.stopTask);
    }

    @Override
    public void shutdown() {
        // Unregisters Bluetooth state updates and then restarts, which queues a stop and a new
        // start after defaultDelayMillis.
        this.stateReceiver.unRegister();
        restart();
    }

    @Override
    public void restart() {
        stop();
        scheduleStart(defaultDelayMillis);
    }

    public abstract boolean isReadyToScan();

    public abstract boolean startScan();

    public abstract boolean stopScan();

    @Override // com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver.BluetoothStateChangedListener
    public void onBluetoothDisabled() {
        log.info("Bluetooth disabled");
        stop();
    }

    @Override // com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver.BluetoothStateChangedListener
    public void onBluetoothEnabled() {
        log.debug("Bluetooth enabled");
        scheduleStart(defaultDelayMillis);
    }
}
