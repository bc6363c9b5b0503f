/*
 * Picks the scanner implementation by the device's Android API level and passes the same arguments
 * to each. Levels above 23 get PulsingScanner, 21 to 23 get BleReaderScanner, and 18 to 20 get
 * BleLeScanner; anything lower throws IllegalStateException. Level 23, for example, gets
 * BleReaderScanner.
 */
package app.applet;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

public class ReaderConnectionFactory {

    public ProtocolSession createConnection(Context context, WorkThread workThread, CompletionCheck completionCheck, SessionListener callback, ScanConfiguration scanConfiguration) {
        if (Build.VERSION.SDK_INT > 23) {
            return new PulsingScanner(context, workThread, completionCheck, callback, scanConfiguration);
        } else if (Build.VERSION.SDK_INT >= 21) {
            return new BleReaderScanner(context, workThread, completionCheck, callback, scanConfiguration);
        } else if (Build.VERSION.SDK_INT >= 18) {
            return new BleLeScanner(context, workThread, completionCheck, callback, scanConfiguration);
        } else {
            throw new IllegalStateException("Bluetooth LE not supported");
        }
    }
}
