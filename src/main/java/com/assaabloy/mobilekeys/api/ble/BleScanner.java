package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/**
 * The running scanner: the readers in range, opening one of them, and the listener told of its
 * reader connections.
 */
public interface BleScanner {

    List<Reader> listReaders();

    void open(Reader reader, OpeningType openingType);

    /**
     * The listener this scanner reports reader sessions to.
     */
    ReaderConnectionListener getReaderConnectionListener();
}
