/*
 * Base for BLE scanners, adding abstract start and stop of scanning to the BleScanner contract.
 */
package app.applet;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleScanner;

public abstract class AbstractBleScanner implements BleScanner {

    abstract public void startScanning(Context context, ClientContext clientContext);

    abstract public void stopScanning();
}
