/*
 * Runs one GATT exchange with a lock. A connect event starts service discovery, and discovery
 * picks the first configured service the device offers plus its characteristic. Then, either
 * directly or after an MTU change, notifications are enabled through the CCCD. Outgoing fragments
 * come from fragmentReader, one per write callback; incoming notifications are parsed by
 * fragmenter and reassembled, then answered through sessionListener.onRead, whose response
 * restarts the write cycle. serviceIndex, characteristic and gattConnection are set by callbacks,
 * so the methods that use them assume onServicesDiscovered has run.
 */
package app.applet;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session for transfers over GATT, contains the state and logic for a session over
 * BLE GATT.
 */
public class BleGattSession implements GattEventListener {

    private static final Logger log = LoggerFactory.getLogger(BleGattSession.class);
    private static final int PAD_WIDTH = 40;
    /**
     * Standard Client Characteristic Configuration Descriptor; writing it on the device turns its
     * notifications on.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final FragmentReader fragmentReader;
    private final ApduReassembler fragmentAssembler;
    private final Map<Integer, UuidPair> serviceUuidsByIndex;
    private final boolean mtuNegotiation;
    private final ApduFragmenter fragmenter;
    private final SecureChannel sessionListener;
    /**
     * Stays -1 until onServicesDiscovered stores the matched map key; both current*Uuid methods
     * look it up.
     */
    private Integer serviceIndex = -1;
    private BluetoothGattCharacteristic characteristic;
    private GattConnection gattConnection;
    private TimingMonitor timingMonitor;

    /**
     * Construct session.
     *
     * @param reader             source of fragments to send
     * @param fragmentAssembler reassemble fragments into APDUs
     * @param timingMonitor     timers for the session
     * @param config             scanner configuration
     * @param listener           listen for events
     */
    public BleGattSession(FragmentReader reader, ApduReassembler fragmentAssembler, TimingMonitor timingMonitor, ScanConfiguration config, SecureChannel listener) {
        sessionListener = listener;
        fragmentReader = reader;
        this.fragmentAssembler = fragmentAssembler;
        this.timingMonitor = timingMonitor;
        serviceUuidsByIndex = config.lockServiceCodeUuids();
        mtuNegotiation = config.getReaderConnectionParams().shouldNegotiateMtu();
        fragmenter = new ApduFragmenter();
    }

    /**
     * Needs characteristic from onServicesDiscovered; completion of the subscribe step arrives
     * later as onDescriptorWrite.
     */
    private void beginSession(GattConnection gattConnection) throws MobileKeysException {
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        sessionListener.onSubscribing();
        enableNotifications(currentCharacteristicUuid(), gattConnection);
    }

    /**
     * A status other than GATT_SUCCESS throws, so the caller's later steps, including storing the
     * connection, are skipped.
     */
    private void checkGattStatus(int status, String caller) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            log.debug("BLE connection state changed to DISCONNECTED, status: {} {}", status, GattStatusNames.gattStatusName(status));
            String msg = "Callback for " + caller + " reported with gatt failure status: " + status + ", " + GattStatusNames.gattStatusName(status) + ", closing session!";
            throw new ReaderException(msg, false);
        }
    }

    private UUID currentServiceUuid() {
        return serviceUuidsByIndex.get(serviceIndex).getServiceUuid();
    }

    /**
     * Adds two spaces per pass until the length reaches PAD_WIDTH, so odd lengths overshoot and
     * long strings are kept whole: length 4 gives 40, 37 gives 41, 50 stays 50.
     */
    public static String padRight(String s) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < PAD_WIDTH) {
            sb.append("  ");
        }
        return sb.toString();
    }

    /**
     * Android needs both steps: setCharacteristicNotification routes notifications to this client,
     * and writing ENABLE_NOTIFICATION_VALUE to the CCCD asks the device to send them. A false
     * write result is only logged.
     */
    private void enableNotifications(UUID characteristicUUID, GattConnection gattConnection) {
        BluetoothGattService service = gattConnection.getService(currentServiceUuid());
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(characteristicUUID);
        if (gattCharacteristic == null) {
            throw new ReaderException("Could not find notify characteristic " + characteristicUUID);
        }
        log.debug("Enabling characteristic notifications for " + characteristicUUID);
        gattConnection.setCharacteristicNotification(gattCharacteristic, true);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CCCD_UUID);
        log.debug("Writing descriptor for characteristic: " + descriptor.getCharacteristic().getUuid());
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        boolean writeDescriptor = gattConnection.writeDescriptor(descriptor);
        log.debug("Write success ? " + writeDescriptor);
    }

    private UUID currentCharacteristicUuid() {
        return serviceUuidsByIndex.get(serviceIndex).getCharacteristicUuid();
    }

    @Override
    public void onCharacteristicWrite(GattConnection connection, byte[] command, UUID characteristicUUID, int status) throws MobileKeysException {
        checkGattStatus(status, "characteristic write");
        gattConnection = connection;
        log.debug("on characteristic write, status: " + status + ", value: " + HexUtils.toHex(command));
        // Writes reported for other characteristics neither advance nor finish the transfer.
        if (currentCharacteristicUuid().equals(characteristicUUID)) {
            // The branch taken when isAllSent() is true stops writing and waits; otherwise the next
            // fragment is written.
            if (fragmentReader.isAllSent()) {
                log.debug("All chunks sent to lock, waiting for a response");
                sessionListener.onWrite();
                // The APDU timer starts only after the last fragment is acknowledged and is
                // cancelled by the next notification.
                this.timingMonitor.startApduTimer(this);
            } else {
                // Each acknowledged write triggers the next, keeping one write in flight.
                writeFragment(fragmentReader.next());
            }
        } else {
            log.warn("Unexpected write to characteristic: " + characteristicUUID);
        }
    }

    @Override
    public void onSessionFinished() {
        timingMonitor.cancelAll();
    }

    @Override
    public void onServicesDiscovered(GattConnection connection, int status) throws MobileKeysException {
        checkGattStatus(status, "services discovered");
        gattConnection = connection;
        log.debug("Services discovered for device " + connection.getDeviceName());
        BluetoothGattService service = null;
        // The first entry, in the map's iteration order, whose service the device exposes wins;
        // its key becomes serviceIndex.
        for (Map.Entry<Integer, UuidPair> entry : serviceUuidsByIndex.entrySet()) {
            service = connection.getService(entry.getValue().getServiceUuid());
            if (service != null) {
                this.serviceIndex = entry.getKey();
                break;
            }
        }

        if (service == null) {
            throw new ReaderException("Could not find expected service", true);
        }

        characteristic = service.getCharacteristic(currentCharacteristicUuid());

        if (characteristic == null) {
            throw new ReaderException("Could not find characteristic", true);
        }
        // Otherwise the session begins once the MTU has changed
        if (!gattConnection.requestFastConnection(mtuNegotiation)) {
            beginSession(connection);
        }
        // On the direct path this comes after subscribing has started; on the MTU path it comes
        // first, before onMtuChanged calls beginSession.
        sessionListener.onDiscoveryComplete();
    }

    @Override
    public void onConnectionStateChanged(GattConnection connection, int status, int newState) throws MobileKeysException {
        gattConnection = connection;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            log.debug("Connected to device: " + connection.getDeviceName());
            sessionListener.onConnected();
            // Discovery finishes asynchronously in onServicesDiscovered; a false return fails at
            // once.
            if (!connection.discoverServices()) {
                throw new ReaderException("Start discover services failed", true);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            log.debug("BLE connection state changed to DISCONNECTED, status: {}, status{}", GattStatusNames.connectionStatusName(status));
            sessionListener.onDisconnected();
        } else {
            log.warn("Unknown GATT connection state: " + newState);
        }
    }

    @Override
    public void onTimerExpired(String timerName) {
        sessionListener.onTimeout(timerName);
    }

    @Override
    public void onCharacteristicChanged(GattConnection connection, byte[] characteristicValue, UUID characteristicUuid) throws MobileKeysException {
        gattConnection = connection;
        if (currentCharacteristicUuid().equals(characteristicUuid)) {
            log.debug("Characteristic notify, value: " + padRight(HexUtils.toHex(characteristicValue)));
            ProtocolFragment protocolFragment = fragmenter.parseFragment(characteristicValue);
            // An extension-start fragment ends the transaction: its body goes to the listener as a
            // ReaderResult and this method writes nothing back.
            if (protocolFragment.isExtensionStart()) {
                log.debug("End of transaction received, body: {}", HexUtils.toHex(protocolFragment.getBody()));
                timingMonitor.cancelAll();
                sessionListener.onEndOfTransaction(new ReaderResult(protocolFragment.getBody()));
            } else {
                // Any other fragment resets the timers, whether or not it completes the APDU.
                this.timingMonitor.cancelAll();
                fragmentAssembler.addFragment(protocolFragment);
                if (fragmentAssembler.isComplete()) {
                    // The assembled APDU is answered synchronously by onRead, then split by the
                    // same fragmenter; only the first fragment is written here, and
                    // onCharacteristicWrite sends the rest.
                    byte[] assembledApdu = fragmentAssembler.takeAssembled();
                    byte[] responseApdu = sessionListener.onRead(assembledApdu);
                    fragmentReader.load(responseApdu, fragmenter);
                    writeFragment(fragmentReader.next());
                } else {
                    // Receives the assembler's current index and restarts the wait for each
                    // partial APDU.
                    timingMonitor.startFragmentTimer(this, fragmentAssembler.getFragmentIndex());
                    log.debug("APDU not complete, waiting for more fragments");
                }
            }
        } else {
            log.warn("Unexpected characteristic changed " + characteristicUuid + ", value: " + HexUtils.toHex(characteristicValue) + ", ignoring!");
        }
    }

    @Override
    public void onDescriptorWrite(GattConnection connection, UUID descriptorUuid, int status) throws MobileKeysException {
        checkGattStatus(status, "descriptor write");
        gattConnection = connection;
        log.debug("Subscribed to characteristic {} ", descriptorUuid);
        // The listener hears onWrite only when the reported UUID equals the current characteristic
        // UUID.
        if (currentCharacteristicUuid().equals(descriptorUuid)) {
            sessionListener.onWrite();
        }
    }

    @Override
    public void onMtuChanged(GattConnection connection, int mtu, int status) throws MobileKeysException {
        log.debug("onMtuChanged mtu: {} , status: {}", mtu, status);
        // A failed MTU exchange keeps the fragmenter's MTU as it was, yet the session still
        // begins.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            fragmenter.setMtu(mtu);
        }
        beginSession(connection);
    }

    @Override
    public void onTimeout() {
        timingMonitor.cancelAll();
    }

    /**
     * Uses characteristic and gattConnection from earlier callbacks; a false write result throws
     * instead of retrying.
     */
    public void writeFragment(ProtocolFragment protocolFragment) {
        characteristic.setValue(protocolFragment.toBytes());
        boolean writeCharacteristic = gattConnection.writeCharacteristic(characteristic);
        if (!writeCharacteristic) {
            throw new ReaderException("Failed to write to characteristic, fragment: " + protocolFragment, true);
        }
        log.debug("Characteristic write,  value: " + padRight(HexUtils.toHex(protocolFragment.toBytes())));
    }
}
