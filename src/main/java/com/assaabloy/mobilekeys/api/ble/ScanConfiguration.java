package com.assaabloy.mobilekeys.api.ble;

import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import app.applet.ScanEvents;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How readers are scanned for and opened: the opening triggers, the lock service codes whose
 * readers are looked for, and the scanning and session settings.
 */
public final class ScanConfiguration {

    /**
     * Trade between quick detection of readers and battery use.
     */
    public enum ScanMode {
        OPTIMIZE_PERFORMANCE,
        OPTIMIZE_POWER_CONSUMPTION
    }

    /**
     * How often the list of readers is cleaned, and how long a reader stays in it without a scan,
     * in milliseconds.
     */
    public static final class ReaderScanningParams {
        private final long scanCleanupInterval;
        private final long scanTimeout;

        public ReaderScanningParams(long scanCleanupInterval, long scanTimeout) {
            this.scanCleanupInterval = scanCleanupInterval;
            this.scanTimeout = scanTimeout;
        }

        public long getScanCleanupInterval() {
            return scanCleanupInterval;
        }

        public long getScanTimeout() {
            return scanTimeout;
        }
    }

    private final OpeningTriggerMediator rootOpeningTrigger;
    private final Map<Integer, UuidPair> lockServiceCodeUuids;
    /**
     * The same fixed values for every configuration; the builder cannot change them.
     */
    private final ReaderConnectionParams readerConnectionParams =
            new ReaderConnectionParams(5000, 3000, 2000, 5000, 1000, false);
    /**
     * Example: the reader list is cleaned every 1000 ms, and a reader unseen for 5000 ms is
     * dropped.
     */
    private final ReaderScanningParams readerScanningParams = new ReaderScanningParams(1000L, 5000L);
    /**
     * Starts empty and is mutable; the getter hands out this same instance.
     */
    private final SparseArray<byte[]> defaultAdvertisementVendorData = new SparseArray<>();
    private ScanEvents.Listener configurationListener;

    private ScanConfiguration(OpeningTrigger[] openingTriggers, int[] lockServiceCodes) {
        this.rootOpeningTrigger = new OpeningTriggerMediator(openingTriggers);
        // Keeps codes in the order given; a repeated code stays in its first position.
        Map<Integer, UuidPair> uuids = new LinkedHashMap<>();
        for (int code : lockServiceCodes) {
            uuids.put(code, UuidPair.forLockServiceCode(code));
        }
        // A read-only view; lockServiceCodeUuids returns it as is.
        this.lockServiceCodeUuids = Collections.unmodifiableMap(uuids);
    }

    public OpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    /**
     * GATT UUIDs keyed by lock service code.
     */
    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }

    public ReaderConnectionParams getReaderConnectionParams() {
        return readerConnectionParams;
    }

    public ReaderScanningParams getReaderScanningParams() {
        return readerScanningParams;
    }

    /**
     * Advertisement data to assume, keyed by vendor id, for readers that send none of their own.
     */
    public SparseArray<byte[]> getDefaultAdvertisementVendorData() {
        return defaultAdvertisementVendorData;
    }

    /**
     * Sets the listener told when this configuration changes.
     */
    public synchronized void setConfigurationListener(ScanEvents.Listener listener) {
        configurationListener = listener;
    }

    /**
     * Removes the listener told when this configuration changes.
     */
    public synchronized void removeConfigurationListener() {
        configurationListener = null;
    }

    public ScanMode scanMode() {
        return ScanMode.OPTIMIZE_PERFORMANCE;
    }

    public RssiSensitivity rssiSensitivity() {
        return RssiSensitivity.NORMAL;
    }

    public static final class Builder {
        private final OpeningTrigger[] openingTriggers;
        private final int[] lockServiceCodes;

        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            // A null or empty trigger array is rejected. The lock service codes may be empty,
            // which gives an empty map, but a null array makes clone throw NullPointerException.
            if (openingTriggers == null || openingTriggers.length == 0) {
                throw new IllegalArgumentException("At least one opening trigger is required");
            }
            // Copies, so later changes to the caller's arrays never reach a built configuration.
            this.openingTriggers = openingTriggers.clone();
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        public ScanConfiguration build() {
            // Each build makes a new mediator from the same triggers.
            return new ScanConfiguration(openingTriggers, lockServiceCodes);
        }
    }
}
