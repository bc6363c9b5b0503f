package com.assaabloy.mobilekeys.api.ble;

/**
 * Told when a Bluetooth session with a reader opens, closes or cannot start.
 */
public interface ReaderConnectionListener {

    void onReaderConnectionOpened(Reader reader, OpeningType openingType);

    /**
     * No opening type is passed on close; the result carries the status.
     */
    void onReaderConnectionClosed(Reader reader, OpeningResult openingResult);

    void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus);
}
