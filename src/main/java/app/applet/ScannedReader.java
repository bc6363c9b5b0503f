/*
 * Carries a fixed snapshot of one scanned reader in the form the Reader base type exposes: signal
 * value, last scan time, movement and scan history. The name, UUID and capabilities go to the
 * superclass. All fields are final, and the history is an unmodifiable copy.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScannedReader extends Reader {

    private final int rssi;
    private final long lastScan;
    private final Movement movement;

    private final List<Long> scanHistory;

    public ScannedReader(int rssi,
                         long lastScan,
                         String readerName,
                         String readerUuid,
                         ReaderCapabilities capabilities,
                         Movement movement,
                         List<Long> scanHistory) {
        super(readerName, readerUuid, capabilities);

        this.rssi = rssi;
        this.lastScan = lastScan;
        this.movement = movement;
        // Copy before wrapping, so later changes to the caller's list do not show through.
        this.scanHistory = Collections.unmodifiableList(new ArrayList<Long>(scanHistory));
    }

    @Override
    public Movement getMovement() {
        return movement;
    }

    @Override
    public long lastScan() {
        return lastScan;
    }

    /**
     * Both normalizedFilteredRssi and rssi return the single rssi value given to the constructor;
     * no separate raw reading is kept.
     */
    @Override
    public int normalizedFilteredRssi() {
        return rssi;
    }

    @Override
    public int rssi() {
        return rssi;
    }

    @Override
    public List<Long> scanHistory() {
        return scanHistory;
    }

}
