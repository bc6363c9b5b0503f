package com.assaabloy.mobilekeys.api.ble;

/**
 * How an opening attempt at a reader ended.
 */
public enum OpeningStatus {
    SUCCESS,
    REJECTED,
    READER_ANTI_PASSBACK,
    TIMED_OUT,
    READER_FAILURE,
    /**
     * TapOpeningTrigger lets a reader that is still held try again after BUSY or
     * BLUETOOTH_COMMUNICATION_FAILED.
     */
    BUSY,
    BLUETOOTH_COMMUNICATION_FAILED
}
