package com.assaabloy.mobilekeys.api.ble;

/**
 * Ways a reader can be opened over Bluetooth; each has its bit in the options byte of a reader's
 * advertisement.
 */
public enum OpeningType {
    PROXIMITY(0x01),
    MOTION(0x02),
    SEAMLESS(0x04),
    APPLICATION_SPECIFIC(0x08);

    private final int supportedBitMask;

    OpeningType(int supportedBitMask) {
        this.supportedBitMask = supportedBitMask;
    }

    /**
     * A reader supports a type when this bit is set in its options byte; for example, 0x05 is
     * PROXIMITY and SEAMLESS.
     */
    public int supportedBitMask() {
        return supportedBitMask;
    }
}
