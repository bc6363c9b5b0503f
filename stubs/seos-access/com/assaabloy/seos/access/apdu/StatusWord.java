/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: status words.
 */
package com.assaabloy.seos.access.apdu;

import java.util.HashMap;
import java.util.Map;

/**
 * The two status bytes (SW1 SW2) that end every APDU response. Known words are shared
 * instances, so they can be compared with ==.
 */
public final class StatusWord {

    private static final Map<Integer, StatusWord> KNOWN = new HashMap<>();

    public static final StatusWord NO_ERROR = known(0x9000, "NO_ERROR");
    public static final StatusWord WRONG_LENGTH = known(0x6700, "WRONG_LENGTH");
    public static final StatusWord SECURITY_STATUS_NOT_SATISFIED = known(0x6982, "SECURITY_STATUS_NOT_SATISFIED");
    public static final StatusWord CONDITIONS_NOT_SATISFIED = known(0x6985, "CONDITIONS_NOT_SATISFIED");
    public static final StatusWord WRONG_DATA = known(0x6A80, "WRONG_DATA");
    public static final StatusWord FILE_NOT_FOUND = known(0x6A82, "FILE_NOT_FOUND");
    public static final StatusWord FILE_FULL = known(0x6A84, "FILE_FULL");
    public static final StatusWord INCORRECT_P1P2 = known(0x6A86, "INCORRECT_P1P2");
    public static final StatusWord INS_NOT_SUPPORTED = known(0x6D00, "INS_NOT_SUPPORTED");
    public static final StatusWord CLA_NOT_SUPPORTED = known(0x6E00, "CLA_NOT_SUPPORTED");
    public static final StatusWord UNKNOWN = known(0x6F00, "UNKNOWN");

    private final int value;
    private final String name;

    private StatusWord(int value, String name) {
        this.value = value;
        this.name = name;
    }

    private static StatusWord known(int value, String name) {
        StatusWord word = new StatusWord(value, name);
        KNOWN.put(value, word);
        return word;
    }

    public static StatusWord valueOf(int sw1, int sw2) {
        int value = ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
        StatusWord word = KNOWN.get(value);
        return word != null ? word : new StatusWord(value, null);
    }

    public int sw1() {
        return value >> 8;
    }

    public int sw2() {
        return value & 0xFF;
    }

    /** SW1 0x61: SW2 more response bytes wait for GET RESPONSE. */
    public boolean isMoreData() {
        return sw1() == 0x61;
    }

    public byte[] toBytes() {
        return new byte[]{(byte) sw1(), (byte) sw2()};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StatusWord && ((StatusWord) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        String hex = String.format("%04X", value);
        return name != null ? name + "(" + hex + ")" : hex;
    }
}
