package com.assaabloy.mobilekeys.api.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.applet.PermissionChecker;

/**
 * Whether this device has Bluetooth LE, whether it is on, and whether the app may scan with it.
 */
public final class BleSupportHelper {

    private BleSupportHelper() {
    }

    /**
     * Only says whether the device declares the Bluetooth LE feature, not whether Bluetooth is on
     * or allowed.
     */
    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBleEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService may return null, and a device without Bluetooth has no adapter; both
        // count as not enabled.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * From Android 12 scanning and connecting need their own permissions; before that, scanning
     * needs the location permission.
     */
    public static boolean hasBlePermission(Context context) {
        // From S on, both permissions are needed and missing either one counts as no permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PermissionChecker.isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN)
                    && PermissionChecker.isPermissionGranted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return PermissionChecker.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
