package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysException;

import java.util.UUID;

/**
 * Callback interface that is used to interact with gatt events
 */
public interface GattEventListener {
    /**
     * @param connection connection object
     * @param command    bytes written to the gatt characteristic
     * @throws MobileKeysException on failure
     */
    void onCharacteristicWrite(GattConnection connection, byte[] command, UUID characteristic, int status) throws ReaderException, MobileKeysException;

    /**
     * Called once the session is over, to release the timers.
     */
    void onSessionFinished();

    /**
     * @param connection connection whose services were discovered
     * @throws MobileKeysException on failure
     */
    void onServicesDiscovered(GattConnection connection, int status) throws ReaderException, MobileKeysException;

    /**
     * @param connection connection whose state changed
     * @throws MobileKeysException on failure
     */
    void onConnectionStateChanged(GattConnection connection, int status, int newState) throws ReaderException, MobileKeysException;

    /**
     * Called by a session timer when it expires.
     *
     * @param timerName name of the timer that expired
     */
    void onTimerExpired(String timerName);

    /**
     * @param connection           connection object
     * @param characteristicValue received bytes from lock through gatt characteristic
     * @param characteristicUuid  characteristic UUID
     * @throws MobileKeysException on failure
     */
    void onCharacteristicChanged(GattConnection connection, byte[] characteristicValue, UUID characteristicUuid) throws ReaderException, MobileKeysException;

    /**
     * @param connection connection object
     * @throws MobileKeysException on failure
     */
    void onDescriptorWrite(GattConnection connection, UUID descriptorUuid, int status) throws ReaderException, MobileKeysException;

    /**
     * Reports the outcome of an MTU request; mtu holds the negotiated size only when status
     * reports success.
     */
    void onMtuChanged(GattConnection connection, int mtu, int status) throws ReaderException, MobileKeysException;

    /**
     * Called by the session timers when an expected response or fragment did not arrive in time.
     */
    void onTimeout();
}
