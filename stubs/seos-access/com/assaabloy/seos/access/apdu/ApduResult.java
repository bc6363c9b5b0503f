/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: response APDUs.
 */
package com.assaabloy.seos.access.apdu;

import java.util.Arrays;

/**
 * A response APDU: response data followed by the status word.
 */
public class ApduResult {

    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("Response APDU without status word");
        }
        this.bytes = bytes.clone();
    }

    public ApduResult(byte[] data, StatusWord statusWord) {
        this(concat(data, statusWord.toBytes()));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public StatusWord status() {
        return StatusWord.valueOf(bytes[bytes.length - 2], bytes[bytes.length - 1]);
    }

    public byte[] data() {
        return Arrays.copyOf(bytes, bytes.length - 2);
    }

    /** 9000, or 61xx which says that more data waits. */
    public boolean isValidStatus() {
        StatusWord status = status();
        return status == StatusWord.NO_ERROR || status.isMoreData();
    }

    public boolean isMoreDataStatus() {
        return status().isMoreData();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public String toHexString() {
        return Hex.toHex(bytes);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
