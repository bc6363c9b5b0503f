/*
 * Declares the operations MobileKeyManager provides: endpoint lifecycle notices and a setup query,
 * the reader controller and scan configuration, and listing and refreshing wallet keys.
 */
package com.ixdarex.android.apps.mobile_key;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.util.ArrayList;

public interface MobileKeysApiFactory {

    void onStartUpComplete();
    void onEndpointSetUpComplete();
    void endpointNotPersonalized();
    boolean isEndpointSetUpComplete();
    ReaderConnectionController getReaderConnectionController();
    ScanConfiguration getScanConfiguration();
    ArrayList<MobileWalletKey> getMobileKeys();
    void refreshKeys();

}
