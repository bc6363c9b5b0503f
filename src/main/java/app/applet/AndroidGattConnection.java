/*
 * Wraps one Android GATT client link to a single reader and acts as its own BluetoothGattCallback.
 * connect releases any earlier handle, stores the listener, resolves the device from the reader's
 * address and opens the link. After that, the operation methods act on the stored gatt field, and
 * most of them return false when no handle is open. The framework's callbacks for connection
 * state, service discovery, writes, notifications and MTU changes go to the listener with this
 * connection as their source. Read, descriptor-read, RSSI and reliable-write results are only
 * logged. The gatt field is shared by every operation and is cleared by close, so connect has to
 * come before the other calls.
 */
package app.applet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.lang.reflect.Method;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BLE connection with gatt listener
 */
public class AndroidGattConnection extends BluetoothGattCallback implements GattConnection {

    private static final Logger LOG = LoggerFactory.getLogger(AndroidGattConnection.class);

    /**
     * Handle from the latest connectGatt call; null before connect and after a successful close.
     */
    private BluetoothGatt gatt;

    /**
     * Replaced on each connect before the link is opened, so it is already set when the framework
     * starts delivering callbacks.
     */
    private GattListener listener;
    private final Reader reader;
    private final Context context;

    public AndroidGattConnection(final Context context, final Reader reader) {
        this.reader = reader;
        this.context = context;
    }

    /**
     * Looks up a method named refresh by reflection and invokes it to drop the cached service
     * table, but only on API levels below Lollipop. It returns the method's Boolean result, or
     * false on newer levels or when the lookup or the call throws.
     */
    private boolean refreshGattCache(final BluetoothGatt gatt) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                final Method refreshMethod = gatt.getClass().getMethod("refresh");
                if (refreshMethod != null) {
                    return (Boolean) refreshMethod.invoke(gatt);
                }
            } catch (final Exception e) {
                // The exception is logged and dropped, so the method then falls through and
                // returns false.
                LOG.warn("An exception occured while refreshing device");
            }
        }

        return false;
    }

    /**
     * Gets the system BluetoothManager and asks its adapter for a device object for the given
     * address string; no connection is made here.
     */
    private BluetoothDevice getBluetoothDevice(final Context context, final String readerAddress) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter.getRemoteDevice(readerAddress);
    }

    @Override
    public boolean connect(final GattListener listener) {
        // Releasing any previous handle first means that repeated connect calls leave only the
        // newest client open.
        close();
        this.listener = listener;
        final BluetoothDevice device = getBluetoothDevice(context, reader.address());

        // From Marshmallow on, the LE transport is requested explicitly; older levels use the
        // overload without it. autoConnect false asks for a direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, this);
            refreshGattCache(gatt);
        }

        // The result is always true: whether the link came up is reported later through
        // onConnectionStateChange to the listener.
        return true;
    }

    @Override
    public String getDeviceName() {
        // The name comes from the reader object and is reported only while a handle is open.
        return (gatt != null) ? reader.getName() : null;
    }

    @Override
    public boolean requestFastConnection(boolean requestFastConnection) {
        // Only when asked, and only on Lollipop or later, this requests high connection priority
        // and a 512-byte MTU. The negotiated MTU comes back through onMtuChanged, and the boolean
        // results of both requests are ignored.
        if ((requestFastConnection) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            gatt.requestMtu(512);
            return true;
        }

        return false;
    }

    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A true result only means the framework accepted the write request; completion arrives in
        // onCharacteristicWrite.
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    @Override
    public boolean discoverServices() {
        // Discovery results arrive in onServicesDiscovered, which forwards the status to the
        // listener.
        return gatt != null && gatt.discoverServices();
    }

    /**
     * Releases the handle and clears the field. The result is false when no handle exists or when
     * close throws, and in that second case the field keeps the handle.
     */
    @Override
    public boolean close() {
        if (gatt != null) {
            try {
                gatt.close();
                gatt = null;
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean readRemoteRssi() {
        return gatt != null && gatt.readRemoteRssi();
    }

    @Override
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return gatt != null && gatt.writeDescriptor(descriptor);
    }

    @Override
    public BluetoothGattService getService(UUID securedElementUuid) {
        return gatt.getService(securedElementUuid);
    }

    @Override
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean notificationEnabled) {
        // The framework's own result is discarded, so true here only says that a handle existed.
        if (gatt != null) {
            gatt.setCharacteristicNotification(characteristic, notificationEnabled);
            return true;
        }

        return false;
    }

    @Override
    public boolean disconnect() {
        // Unlike close, this keeps the handle, so a later close can still release it. The
        // resulting state change arrives through onConnectionStateChange.
        if (gatt != null) {
            try {
                gatt.disconnect();
                return true;
            } catch (final RuntimeException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Each forwarded event passes this wrapper instead of the raw BluetoothGatt, so the
        // listener can issue follow-up calls through the same GattConnection.
        listener.onCharacteristicChanged(this, characteristic);
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // Read results are not forwarded to the listener; the value is only logged as hex.
        LOG.warn("onCharacteristicRead, value: " + HexUtils.toHex(characteristic.getValue()));
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        listener.onCharacteristicWrite(this, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        listener.onConnectionStateChange(this, status, newState);
    }

    @Override
    public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        LOG.warn("onDescriptorRead");
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        listener.onDescriptorWrite(this, descriptor, status);
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        listener.onMtuChanged(this, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
        // The RSSI value is not forwarded; only the device address is logged.
        LOG.warn("onReadRemoteRssi, reader: {}", gatt.getDevice().getAddress());
    }

    @Override
    public void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) {
        LOG.warn("onReliableWriteCompleted");
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        listener.onServicesDiscovered(this, status);
    }


}
