/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: ADF object identifiers.
 */
package com.assaabloy.seos.access.domain;

import java.util.Arrays;

/**
 * Object identifier of an ADF: its DER content bytes.
 */
public final class Oid {

    private final byte[] bytes;

    public Oid(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Oid && Arrays.equals(bytes, ((Oid) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
