package com.assaabloy.mobilekeys.api.ble;

/**
 * Offset in dBm added to every filtered RSSI, so readers seem nearer or farther.
 */
public enum RssiSensitivity {
    /**
     * For example, HIGH turns a filtered -60 dBm into -55, LOW into -65.
     */
    LOW(-5),
    NORMAL(0),
    HIGH(5);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
