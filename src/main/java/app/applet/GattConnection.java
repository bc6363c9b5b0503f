/*
 * Abstracts the GATT operations used against one reader, so callers do not touch BluetoothGatt
 * directly. connect registers a GattListener. The booleans returned by the other operations report
 * whether a request could be issued. The outcomes of discovery, writes, notifications, connection
 * changes and MTU changes come back later through the listener, each with the originating
 * connection.
 */
package app.applet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Abstraction for GATT operations
 */
public interface GattConnection {

    boolean connect(GattListener listener);

    String getDeviceName();

    boolean requestFastConnection(boolean requestFastConnection);

    boolean writeCharacteristic(BluetoothGattCharacteristic characteristic);

    boolean discoverServices();

    boolean close();

    boolean readRemoteRssi();

    boolean writeDescriptor(BluetoothGattDescriptor descriptor);

    BluetoothGattService getService(UUID securedElementUuid);

    boolean setCharacteristicNotification(BluetoothGattCharacteristic securedElementWriteCharacteristic, boolean notificationEnabled);

    boolean disconnect();

    /**
     * Each callback receives the connection that produced it as its first argument, so one
     * listener can tell several connections apart.
     */
    interface GattListener {

        void onServicesDiscovered(GattConnection gattConnection, int status);

        void onDescriptorWrite(GattConnection gattConnection, BluetoothGattDescriptor descriptor, int status);

        void onCharacteristicChanged(GattConnection gattConnection, BluetoothGattCharacteristic characteristic);

        void onCharacteristicWrite(GattConnection gattConnection, BluetoothGattCharacteristic characteristic, int status);

        void onConnectionStateChange(GattConnection gattConnection, int status, int newState);

        void onMtuChanged(GattConnection gattConnection, int mtu, int status);
    }
}
