/*
 * Holds the status of an ended opening and the payload the reader sent, copying the payload both
 * on the way in and on the way out so that callers cannot change it.
 */
package com.assaabloy.mobilekeys.api.ble;

import java.util.Arrays;

/**
 * The status an opening ended with and the payload the reader sent with it.
 */
public final class OpeningResult {

    private final OpeningStatus openingStatus;
    private final byte[] payload;

    public OpeningResult(OpeningStatus openingStatus) {
        this(openingStatus, new byte[0]);
    }

    public OpeningResult(OpeningStatus openingStatus, byte[] payload) {
        this.openingStatus = openingStatus;
        // A null payload becomes an empty array, so getPayload never returns null.
        this.payload = payload != null ? payload.clone() : new byte[0];
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public String toString() {
        return "OpeningResult{" + openingStatus + ", payload " + Arrays.toString(payload) + "}";
    }
}
