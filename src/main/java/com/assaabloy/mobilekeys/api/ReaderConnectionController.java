package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.util.List;

/**
 * Starts and stops the search for readers over Bluetooth and the answering of NFC readers.
 */
public interface ReaderConnectionController {

    void startScanning();

    /**
     * The notification lets scanning run as a foreground service.
     */
    void startForegroundScanning(Notification notification);

    void stopScanning();

    boolean isScanning();

    /**
     * HCE lets the app answer NFC readers itself.
     */
    void enableHce();

    void disableHce();

    ScanConfiguration getScanConfiguration();

    List<Reader> listReaders();

    int countReaders();

    void openReader(Reader reader, OpeningType openingType);
}
