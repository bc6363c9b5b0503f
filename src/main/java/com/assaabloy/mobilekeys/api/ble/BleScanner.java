package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/**
 * The running scanner: the readers in range, and opening one of them.
 */
public interface BleScanner {

    List<Reader> listReaders();

    void open(Reader reader, OpeningType openingType);
}
