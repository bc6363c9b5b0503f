/*
 * Runs Android BLE scans filtered to the lock service UUIDs in the scan configuration and feeds
 * each result into the work thread. The platform callback only posts one task per result. That
 * task stamps lastResultMillis, adds an RSSI boost that depends on the signal level, wraps the
 * result in a pooled ScanResultRecord, enqueues it and recycles it. The readersInRange flag, set
 * by the connection callbacks, picks the scan mode for the next startScan(), which restart()
 * triggers. isScanning() depends on lastResultMillis being refreshed at start and on every result,
 * and on scanCallback, which startScan() sets and stopScan() clears.
 */
package app.applet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scans for lock service UUIDs and posts each result to the work thread as a pooled
 * ScanResultRecord with compensated RSSI. Readers coming into or leaving range switch the
 * power-saving scan mode and call restart().
 */
public class BleReaderScanner extends PlatformBleScanner implements ConnectionCallback {

    private static final Logger LOG = LoggerFactory.getLogger(BleReaderScanner.class);

    // RSSI thresholds mapped to the compensation added to readings above them
    private static final NavigableMap<Integer, Integer> rssiLevels = new TreeMap<>();
    static {
        // Lookups use lowerEntry, so a reading maps to the first key strictly below it: -50 falls
        // to -52 and gets 7, giving -43. Exactly -43 falls to -46 and gets 9, and -80 reaches the
        // Integer.MIN_VALUE entry and gets 0.
        rssiLevels.put(-43, 10);
        rssiLevels.put(-46, 9);
        rssiLevels.put(-49, 8);
        rssiLevels.put(-52, 7);
        rssiLevels.put(-55, 6);
        rssiLevels.put(-58, 5);
        rssiLevels.put(-61, 4);
        rssiLevels.put(-64, 3);
        rssiLevels.put(-67, 2);
        rssiLevels.put(-70, 1);
        rssiLevels.put(Integer.MIN_VALUE, 0);
    }

    /**
     * Mode chosen by the last startScan() and exposed through getScanMode().
     */
    private int scanMode;
    private ScanCallback scanCallback;
    /**
     * Read only when startScan() calls scanModeFor(), so a change takes effect only after a
     * restart.
     */
    private boolean readersInRange = false;
    /**
     * Volatile because result tasks on the work thread write it while isScanning() can be called
     * from another thread.
     */
    private volatile long lastResultMillis;

    public BleReaderScanner(Context context, WorkThread workThread, CompletionCheck scanControl, SessionListener sessionListener, ScanConfiguration scanConfiguration) {
        super(context, workThread, scanControl, sessionListener, scanConfiguration);
    }

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Returns the compensation of the highest threshold strictly below the given RSSI.
     */
    public static int rssiCompensation(int rssiLevel) {
        return rssiLevels.lowerEntry(rssiLevel).getValue();
    }

    /**
     * The flag is set before restart() so the restarted scan picks the in-range mode.
     */
    @Override
    public void onReadersInRange() {
        LOG.debug("Readers in range, adjusting scan mode");
        readersInRange = true;
        restart();
    }

    /**
     * Handles one entry of a batched delivery on the work thread, with the same steps as
     * ScanResultTask below.
     */
    private class BatchResultTask implements Runnable {
        private final ScanResult scanResult;

        private BatchResultTask(ScanResult scanResult) {
            this.scanResult = scanResult;
        }

        @Override
        public void run() {
            try {
                lastResultMillis = System.currentTimeMillis();
                BluetoothDevice device = scanResult.getDevice();
                int rssiCompensation = rssiCompensation(scanResult.getRssi());

                int compensatedRssi = scanResult.getRssi() + rssiCompensation;
                // obtain() copies the scan record bytes, and the timestamp is read on the work
                // thread rather than taken from the ScanResult.
                ScanResultRecord scanResultRecord = ScanResultRecord.obtain(device.getAddress(), compensatedRssi, scanResult.getScanRecord().getBytes(), System.currentTimeMillis());
                enqueue(scanResultRecord);
                // recycle() clears the record and may return it to the pool as soon as enqueue()
                // returns, so whatever enqueue() hands it to must not depend on its fields
                // afterwards.
                scanResultRecord.recycle();
            } catch (SecurityException e) {
                getLogger().warn("Failed to handle scan result: exception {}", e.getMessage());
            }
        }
    }

    private class ScanCallbackHandler extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            getLogger().debug("Processing {} batched scan results", results.size());
            for (final ScanResult result : results) {
                // Each result in the batch is posted as its own task instead of being processed
                // inside the callback.
                workThread.post(new BatchResultTask(result));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            getLogger().error("Failed to start BLE scanning, error code: {}", errorCode);
            restart();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            // The local class captures the effectively final result parameter and does the same
            // work as BatchResultTask.
            class ScanResultTask implements Runnable {
                public void run() {
                    try {
                        lastResultMillis = System.currentTimeMillis();
                        BluetoothDevice device = result.getDevice();
                        int rssiCompensation = rssiCompensation(result.getRssi());

                        int compensatedRssi = result.getRssi() + rssiCompensation;
                        ScanResultRecord scanResultRecord = ScanResultRecord.obtain(device.getAddress(), compensatedRssi, result.getScanRecord().getBytes(), System.currentTimeMillis());
                        enqueue(scanResultRecord);
                        scanResultRecord.recycle();
                    } catch (SecurityException e) {
                        getLogger().warn("Failed to handle scan result: exception {}", e.getMessage());
                    }
                }
            }

            // Posting moves RSSI compensation and queueing off the callback's thread.
            workThread.post(new ScanResultTask());
        }
    }

    /**
     * OPTIMIZE_PERFORMANCE always scans at low latency. OPTIMIZE_POWER_CONSUMPTION scans at low
     * power until readers are in range and at balanced while they are. Any other configured mode
     * gets balanced.
     */
    private int scanModeFor(boolean readersInRange) {
        switch (scanConfiguration.scanMode()) {
            case OPTIMIZE_PERFORMANCE:
                return ScanSettings.SCAN_MODE_LOW_LATENCY;
            case OPTIMIZE_POWER_CONSUMPTION:
                return readersInRange ? ScanSettings.SCAN_MODE_BALANCED : ScanSettings.SCAN_MODE_LOW_POWER;
            default:
                return ScanSettings.SCAN_MODE_BALANCED;
        }
    }

    @Override
    public boolean startScan() {
        // A SecurityException or any other runtime failure makes startScan() return false instead
        // of throwing.
        try {
            // Set even when no scanner is found, so getScanMode() shows the mode last requested.
            scanMode = scanModeFor(readersInRange);

            // Null when there is no adapter or the platform returns no LE scanner, for example
            // with Bluetooth off. That case ends in false.
            BluetoothLeScanner leScanner = getLeScannerOrNull();
            if (leScanner != null) {
                List<ScanFilter> scanFilters = new ArrayList<>();

                Map<Integer, UuidPair> lockUuids = scanConfiguration.lockServiceCodeUuids();
                getLogger().debug("Starting with service codes {} in mode {}", lockUuids.keySet(), scanMode);
                // One filter per lock service UUID. The map keys are only logged.
                for (UuidPair lockUuid : lockUuids.values()) {
                    ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(lockUuid.getServiceUuid().toString())).build();
                    scanFilters.add(scanFilter);
                }

                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder().setScanMode(scanMode);

                ScanSettings settings = scanSettingsBuilder.build();

                // A new callback is made for each start. stopScan() must pass this same instance
                // to stop the scan.
                scanCallback = new ScanCallbackHandler();
                // Stamped before starting, so isScanning() reports true for one pulse timeout even
                // before the first result arrives.
                lastResultMillis = System.currentTimeMillis();
                leScanner.startScan(scanFilters, settings, scanCallback);

                return true;
            }

        } catch (SecurityException e) {
            getLogger().warn("Failed to start scanning, {}", e.getMessage());
        } catch (RuntimeException e) {
            getLogger().warn("Failed to start scanning, {}", e.getMessage());
        }

        return false;
    }

    public BluetoothLeScanner getLeScannerOrNull() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getBluetoothLeScanner();
        }

        return null;
    }

    /**
     * True while a scan is started and has delivered a result within the last pulse period; the
     * platform may stop delivering without telling.
     */
    public boolean isScanning() {
        // Example: if a scan starts at time t and no result arrives, this turns false once
        // PULSE_TIMEOUT_MS has passed since t.
        return scanCallback != null && System.currentTimeMillis() - lastResultMillis < PulsingScanner.PULSE_TIMEOUT_MS;
    }

    public boolean isReadersInRange() {
        return readersInRange;
    }

    @Override
    public void onNoReadersInRange() {
        // The log text matches onReadersInRange, but this path clears readersInRange.
        LOG.debug("Readers in range, adjusting scan mode");
        // Clearing the flag makes the restarted scan drop back to low power under the power-saving
        // configuration.
        readersInRange = false;
        restart();
    }

    public int getScanMode() {
        return scanMode;
    }

    @Override
    public boolean isReadyToScan() {
        // Ready only with Bluetooth on, no scan active and no session open.
        return isBluetoothEnabled() && !isActive() && !completionCheck.isSessionOpen();
    }

    @Override
    public boolean stopScan() throws SecurityException {
        LOG.debug("doStopScan()");

        // With no callback, this object started no scan, so nothing is stopped and the method
        // still returns true.
        if (scanCallback != null) {
            BluetoothLeScanner leScanner = getLeScanner();
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
                // Cleared only after the stop call. If no scanner is available, the callback is
                // kept.
                scanCallback = null;
            } else {
                LOG.warn("Getting the BluetoothLeScanner instance failed");
            }
        }

        return true;
    }

    public BluetoothLeScanner getLeScanner() {
        return getBluetoothAdapter().getBluetoothLeScanner();
    }
}
