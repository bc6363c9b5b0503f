package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens a reader when the phone is held to it: its signal reaches the tap threshold. After a
 * session the reader opens again only once its signal has fallen below the threshold, so holding
 * the phone still does not open it over and over.
 */
public class TapOpeningTrigger extends OpeningTrigger {

    public static final int DEFAULT_RSSI_THRESHOLD = -50;

    private final int rssiThreshold;
    private final Set<String> waitingForRelease = new HashSet<>();

    public TapOpeningTrigger(Context context) {
        this(DEFAULT_RSSI_THRESHOLD);
    }

    TapOpeningTrigger(int rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
    }

    @Override
    protected synchronized OpeningTriggerAction scanReceived(Reader reader) {
        // With the default of -50, an RSSI of -48 is in tap range and -55 is not.
        boolean inTapRange = reader.rssi() >= rssiThreshold;
        if (!inTapRange) {
            // Leaving tap range re-arms the reader for its next tap.
            waitingForRelease.remove(reader.address());
            return OpeningTriggerAction.none(reader);
        }
        // A held reader without PROXIMITY is not marked, so it opens at once if a later scan shows
        // the type while it is still held.
        if (waitingForRelease.contains(reader.address()) || !reader.supportsOpeningType(OpeningType.PROXIMITY)) {
            return OpeningTriggerAction.none(reader);
        }
        // Marked before the open is returned, so later scans while held return none.
        waitingForRelease.add(reader.address());
        return OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY);
    }

    @Override
    protected synchronized void sessionFinished(String readerAddress, OpeningStatus openingStatus, OpeningType openingType) {
        // A session that could not talk to the reader may be tried again while it is still held.
        if (openingStatus == OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED || openingStatus == OpeningStatus.BUSY) {
            // Any other status keeps the reader marked until its signal drops below the threshold.
            waitingForRelease.remove(readerAddress);
        }
    }

    @Override
    protected synchronized void noReadersInRange() {
        // With nothing in range, every reader is re-armed.
        waitingForRelease.clear();
    }
}
