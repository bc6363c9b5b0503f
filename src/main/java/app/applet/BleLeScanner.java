/*
 * Runs Bluetooth LE discovery through the legacy BluetoothAdapter.startLeScan callback and feeds
 * matching advertisements to the base scanner. Each advertisement flows from
 * LeScanCallbackImpl.onLeScan through dispatchScanResult into handleScanResult. That method keeps
 * only advertisements whose UUID equals a configured lock service UUID, and posts them to the work
 * thread for enqueue. As the ScanMonitor listener it stops on screen-off and schedules an
 * immediate start on screen-on; registerReceivers restarts the monitor, while unregisterReceivers
 * and shutdown stop it. isReadyToScan allows a start only with Bluetooth enabled, the screen on,
 * no active scan and no open session.
 */
package app.applet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.PowerManager;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scanner built on the legacy LeScanCallback API, with a ScanMonitor that is stopped on shutdown
 * and unregisterReceivers and restarted on registerReceivers.
 */
public class BleLeScanner extends PlatformBleScanner implements ScanMonitor.ScanMonitorListener {

    private static final Logger logger = LoggerFactory.getLogger(BleLeScanner.class);
    private final BluetoothAdapter.LeScanCallback leScanCallback = new LeScanCallbackImpl();
    private final ScanMonitor scanMonitor;

    public BleLeScanner(final Context context, final WorkThread workThread,
                        final CompletionCheck completionCheck, final SessionListener sessionListener,
                        final ScanConfiguration scanConfiguration) {
        super(context, workThread, completionCheck, sessionListener, scanConfiguration);
        scanMonitor = new ScanMonitor(this, context);
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Filtering runs on the callback's thread, and only matches are handed to the work thread. If
     * parsing gives null, equals is false for every pair and nothing is posted. One task is posted
     * per matching pair, so two pairs sharing a service UUID enqueue the same result twice.
     */
    private void handleScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        UUID uuid = BleAdvertisementParser.parseAdvertisedUuid(scanRecord);
        // Filter only for lock-UUID
        for (UuidPair pair : this.scanConfiguration.lockServiceCodeUuids().values()) {
            if (pair.getServiceUuid().equals(uuid)) {
                class ScanResultTask implements Runnable {
                    @Override
                    public void run() {
                        try {
                            // The record is stamped with the time the task runs, not the time of
                            // the callback, and is recycled as soon as enqueue returns.
                            ScanResultRecord record = ScanResultRecord.obtain(device.getAddress(), rssi, scanRecord,
                                    System.currentTimeMillis());
                            enqueue(record);
                            record.recycle();
                        } catch (SecurityException e) {
                            getLogger().warn("Failed to handle scan result: exception {}", e.getMessage());

                        }
                    }
                }

                this.workThread.post(new ScanResultTask());
            }
        }
    }

    public class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] eirdata) {
            dispatchScanResult(BleLeScanner.this, device, rssi, eirdata);
        }
    }

    @Override
    public void onScreenOff() {
        stop();
    }

    @Override
    public void shutdown() {
        scanMonitor.stopMonitor();
        super.shutdown();
    }

    @Override
    public boolean startScan() throws SecurityException {
        // A SecurityException is reported as false instead of propagating, despite the throws
        // clause.
        try {
            return getBluetoothAdapter().startLeScan(leScanCallback);
        } catch (SecurityException e) {
            logger.warn("Failed to start scanning", e.getMessage());
            return false;
        }
    }

    @Override
    public void unregisterReceivers() {
        scanMonitor.stopMonitor();
        super.unregisterReceivers();
    }

    public boolean isScreenOn() {
        if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()){
            return true;
        }
        logger.warn("Screen is off, do not start scan");
        return false;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Stopping first means a repeated registerReceivers begins from a stopped monitor.
        scanMonitor.stopMonitor();
        scanMonitor.startMonitor();
    }

    @Override
    public boolean isReadyToScan(){
        // The checks short-circuit in order, so the screen-off warning is only logged while
        // Bluetooth is enabled.
        return isBluetoothEnabled()
                && isScreenOn()
                && !isActive()
                && !completionCheck.isSessionOpen();
    }

    @Override
    public boolean stopScan() {
        // Always reports true; a missing adapter or a failure in stopLeScan is only logged.
        if (leScanCallback != null) {
            try {
                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } else {
                    logger.debug("Getting the BluetoothAdapter instance failed");
                }
            } catch (Exception e) {
                logger.warn("Error trying to stop scanning", e);
            }
        }
        return true;
    }

    @Override
    public void onScreenOn() {
        scheduleStart(0L);
    }

    /**
     * Static bridge that lets the inner callback class reach the private handler.
     */
    public static void dispatchScanResult(BleLeScanner scanner, BluetoothDevice device, int rssi, byte[] scanRecord) {
        scanner.handleScanResult(device, rssi, scanRecord);
    }
}
