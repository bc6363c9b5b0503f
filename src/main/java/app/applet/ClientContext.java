/*
 * Gives access to shared client pieces: scan configuration, the MobileKeys object, the work thread
 * and the reader connection listener.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

public interface ClientContext {

    ScanConfiguration getScanConfiguration();

    MobileKeys getMobileKeys();

    WorkThread getWorkThread();

    ReaderConnectionListener getReaderConnectionListener();
}
