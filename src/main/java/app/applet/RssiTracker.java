/*
 * Tracks one reader's signal strength and scan times. Each update passes the raw RSSI through the
 * signal filter, adds the configured sensitivity offset, and records the scan timestamp as the
 * last scan.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.util.filter.ArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.util.filter.SignalFilter;

import java.util.ArrayList;
import java.util.List;

public final class RssiTracker {

    public static final int MAX_HISTORY_SIZE = 50;
    private static final int DEFAULT_RSSI = -127;

    private SignalFilter rssiFilter = new ArmaSignalFilter(0.6);
    private List<Long> history = new ArrayList<>(MAX_HISTORY_SIZE);

    private long lastScan = DEFAULT_RSSI;
    private int filteredRssi = DEFAULT_RSSI;

    public int getFilteredRssi() {
        return filteredRssi;
    }

    public void update(int newRssi, long timeStampMillis, RssiSensitivity configuredSensitivity) {
        lastScan = timeStampMillis;
        filteredRssi = (int) rssiFilter.filter(newRssi) + configuredSensitivity.value();

        history.add(timeStampMillis);
        // The history keeps the 50 newest timestamps: the 51st update grows the list to 51, and
        // the oldest entry is then dropped. getHistory returns this same list, not a copy.
        if (history.size() > MAX_HISTORY_SIZE) {
            history.remove(0);
        }
    }

    public long getLastScan() {
        return lastScan;
    }

    public List<Long> getHistory() {
        return history;
    }
}
