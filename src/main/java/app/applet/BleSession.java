/*
 * Runs one BLE opening session against a reader. Android GATT callbacks are wrapped in QueuedEvent
 * tasks and posted to the work thread. There they are forwarded to a protocol handler chosen by
 * the reader's protocol version. The handler reports progress back through the listener and
 * channel methods, which update the connection state and re-arm the Pulse timer; APDUs from the
 * reader are answered by the Seos session. End of transaction, disconnect, timeout, abort and
 * event failures all go through finishSession, which tears down the link and either retries a
 * communication failure or reports the OpeningResult and marks the session CLOSED.
 */
package app.applet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.text.TextUtils;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.Pulse;
import com.assaabloy.mobilekeys.api.concurrency.PulseCallback;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleSession implements
        GattConnection.GattListener,
        SecureChannel,
        PulseCallback<Object>,
        ScanGate
{
    //Used for debugging messages for logging data
    private static final Logger logger = LoggerFactory.getLogger(BleSession.class);

    /**
     * Base for GATT callbacks deferred to the work thread. run() decides at execution time, not
     * posting time, whether the session is still open. It turns any exception from execute into an
     * opening status: ReaderException and RuntimeException become BLUETOOTH_COMMUNICATION_FAILED,
     * which is retryable; MobileKeysException becomes BUSY for SDK_BUSY and READER_FAILURE
     * otherwise.
     */
    private abstract class QueuedEvent implements Runnable
    {
        private final String description;
        /**
         * Wall-clock milliseconds at posting, used only to log queue delay; for example, posted at
         * 1000 and run at 1012 logs 12 ms.
         */
        private final long enqueuedAt;

        /**
         * Any error happen in the Ble session forces a disconnect.
         *
         * @param description description of the event
         * @param enqueuedAt  time in milliseconds when the event was queued
         */

        public QueuedEvent(String description, long enqueuedAt)
        {
            this.description = description;
            this.enqueuedAt = enqueuedAt;
        }

        /**
         * Subclass body, run on the work thread after the pulse has been re-armed; whatever it
         * throws decides the closing status in run.
         */
        public abstract void execute() throws MobileKeysException, ReaderException;

        // Actual behaviour implementation to allow asynchronous event queueing
        @Override
        public void run()
        {
            //State CLOSED will stop process events
            if (getState(BleSession.this) == ConnectionState.CLOSED)
            {
                //Log debug when state is closed
                getLogger().debug("State is closed ignore event {}", description);
                // Events that arrive after closing still cancel the pulse and close the connector
                // through abort; its finishSession call only repeats the teardown, because state
                // is already CLOSED.
                BleSession.this.abort();
                return;
            }

            try
            {
                long before = System.currentTimeMillis();
                getLogger()
                        .debug("{}: Time in queue: {} ms", description, (before - enqueuedAt));
                // Re-arming before execute means every processed GATT event restarts the idle
                // window; if execute throws, finishSession replaces this with the disconnection
                // timeout.
                getPulse(BleSession.this).schedule(getIdleTimeout(BleSession.this));
                execute();
                long after = System.currentTimeMillis();

                getLogger().debug("{}: Processing time: {} ms", description, (after - before));
            }
            catch (ReaderException e)
            {
                getLogger()
                        .warn("{}: BLE session failed: " + e.getMessage() + ", disconnecting!",
                                description);
                // This status is the one shouldRetry accepts, so a ReaderException reconnects
                // while attempts remain.
                BleSession.this.finishSession(new OpeningResult(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED));
            }
            catch (MobileKeysException e)
            {
                getLogger().debug("Failed to process command {}", e);

                OpeningStatus openingStatus;
                // A busy SDK is reported as BUSY and, like READER_FAILURE, is never retried.
                if (e.getErrorCode() == MobileKeysApiErrorCode.SDK_BUSY)
                {
                    openingStatus = OpeningStatus.BUSY;
                }
                else
                {
                    openingStatus = OpeningStatus.READER_FAILURE;
                }

                BleSession.this.finishSession(new OpeningResult(openingStatus));

            }
            catch (RuntimeException e)
            {
                getLogger().debug("Failed to process command {}", e);
                BleSession.this.finishSession(new OpeningResult(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED));
            }
        }
    }
    //used for OpeningResult api
    private final OpeningResultListener sessionCallback;
    //Estabishing connection to ble device
    private final AndroidGattConnection connector;
    private final WorkThread workThread;
    // The Seos session adaptor
    private ApduSessionManager seosSession;

    /**
     * Decremented by every connect, including retries from finishSession, and never reset in this
     * class. If the first connect leaves 2, two retries can follow before a failure is reported: 2
     * then 1 pass shouldRetry, and 0 does not.
     */
    private int remainingAttempts = 3;
    /**
     * Pulse period while CONNECTING, and the period the Pulse is created with.
     */
    private final int connectionTimeout;
    //BLE idletimeout
    private final int idleTimeout;
    //Ble disconnection timeout
    private final int disconnectionTimeout;
    //For handling different versions
    private final GattEventListener protocolHandler;
    // Records session events
    private final BleSessionLog transactionLogger;
    //For timing events
    private final Pulse pulse;

    // Initial state of BLE session
    private ConnectionState state = ConnectionState.CLOSED;

    /**
     * The progression through connection and reading can be interrupted if the BLE
     * timeout
     * is reached through the pulse.
     *
     * @param sessionCallback receives the opening result
     * @param connector       glue between the BLE connection and Android SDK
     * @param seosSession     Used to access application
     * @param reader          visible Bluetooth peer
     * @param transactionLogger records session events
     * @param workThread      execution platform for this thread
     * @param configuration   Reader configuration values
     */
    public BleSession(OpeningResultListener sessionCallback,
                      AndroidGattConnection connector,
                      ApduSessionManager seosSession,
                      Reader reader,
                      BleSessionLog transactionLogger,
                      WorkThread workThread,
                      ScanConfiguration configuration)
    {
        this.sessionCallback = sessionCallback;
        this.workThread = workThread;
        this.connector = connector;
        this.seosSession = seosSession;

        // Timeouts are copied once into final fields, so they stay fixed for the life of the
        // session.
        ReaderConnectionParams params = configuration.getReaderConnectionParams();
        this.connectionTimeout = params.getConnectionTimeout();
        this.idleTimeout = params.getIdleTimeout();
        this.disconnectionTimeout = params.getDisconnectionTimeout();

        // The handler receives this session so it can call back the progress, read and
        // end-of-transaction methods below.
        this.protocolHandler = new ProtocolFactory(workThread, configuration)
                .createProtocol(reader.protocolVersion(), this);

        this.transactionLogger = transactionLogger;
        // This session is the pulse's callback, so expiry arrives in onPulsation.
        this.pulse = new Pulse<>(workThread, this, connectionTimeout, true);

        logger.debug("BLE session initialized");
    }

    /**
     * Once CLOSED, progress callbacks throw INTERNAL_ERROR; if thrown inside a QueuedEvent, run
     * maps it to READER_FAILURE, and finishSession then only tears down.
     */
    private void checkNotClosed() throws MobileKeysException
    {
        if (state == ConnectionState.CLOSED)
        {
            throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Teardown always runs, but the result is delivered only while state is not CLOSED. A second
     * call after closing therefore only repeats the disconnect and the handler and Seos cleanup.
     */
    private void finishSession(OpeningResult result)
    {
        //Ble session forces a disconnection
        connector.disconnect();
        protocolHandler.onSessionFinished();
        seosSession.closeSession();

        if (state != ConnectionState.CLOSED)
        {
            OpeningStatus status = result.getOpeningStatus();
            // If no retry follows, this period bounds the wait after teardown; a retry's connect
            // replaces it with connectionTimeout.
            pulse.schedule(disconnectionTimeout);

            try
            {
                // Retry the connection after a communication failure
                if (shouldRetry(status))
                {
                    logger.info("Doing a retry");
                    connect();
                    return;
                }
            }
            catch (RuntimeException e)
            {
                // If reconnecting throws, the session falls through and closes with the original
                // result instead of retrying again.
                logger.warn("Failed doing a reconnect", e);
            }
            //previous status not closed
            state = ConnectionState.CLOSED;
            // State is already CLOSED here, so a finishSession reached again from onResult or from
            // later events does not report a second time.
            transactionLogger.recordClosingStatus(result.getOpeningStatus());
            sessionCallback.onResult(result, transactionLogger);
            seosSession.requestReadback();
        }
    }

    /**
     * A null reader result means the transaction ended unclassified. It is reported as
     * BLUETOOTH_COMMUNICATION_FAILED, which makes it retryable; otherwise status and payload are
     * carried over.
     */
    private static OpeningResult toOpeningResult(ReaderResult result)
    {
        if (result != null)
        {
            logger.debug("Reader result code: {}", result);
            return new OpeningResult(result.getOpeningStatus(), result.getPayload());
        }

        logger.debug("Unclassified failure");
        return new OpeningResult(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED);
    }
 //Return true if attempts remain and communication failed
    private boolean shouldRetry(OpeningStatus status)
    {
        // For example, 1 attempt left with BLUETOOTH_COMMUNICATION_FAILED gives true, while
        // TIMED_OUT or BUSY gives false at any count.
        return remainingAttempts > 0 && status == OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED;
    }

    private void openSeosSession() throws MobileKeysException
    {
        // Called on every onRead, but it opens the session only once, so all APDUs share one Seos
        // session until finishSession closes it.
        if (!seosSession.isSessionOpen())
        {
            seosSession.openSession();
            logger.debug("Seos session opened by BLE session");
        }
        else
        {
            logger.debug("Seos session already opened");
        }
    }

    /**
     * Each progress callback rejects a closed session, restarts the idle window and records the
     * stage reached; onTimeout and onPulsation later log that stage.
     */
    @Override
    public void onDiscoveryComplete() throws MobileKeysException
    {
        checkNotClosed();
        pulse.schedule(idleTimeout);
        logger.debug("onServicesDiscovered current state: {}", state);
        state = ConnectionState.DISCOVERED;
    }

    @Override
    public void onConnected() throws MobileKeysException
    {
        checkNotClosed();
        pulse.schedule(idleTimeout);
        logger.debug("onConnected current state: {}", state);
        state = ConnectionState.CONNECTED;
    }

    @Override
    public void onSubscribing() throws MobileKeysException
    {
        checkNotClosed();
        pulse.schedule(idleTimeout);
        logger.debug("onSubscribing current state: {}", state);
        state = ConnectionState.SUBSCRIBING;
    }

    @Override
    public void onWrite() throws MobileKeysException
    {
        checkNotClosed();
        pulse.schedule(idleTimeout);
        logger.debug("onWrite current state: {}", state);
        state = ConnectionState.RECEIVE;
    }

    @Override
    public void onEndOfTransaction(ReaderResult result) throws MobileKeysException
    {
        // The pulse is not re-armed here, because finishSession sets the disconnection timeout.
        // The state is recorded before finishing, so the log holds the stage where the transaction
        // ended.
        checkNotClosed();
        logger.debug("onEndOfTransaction current state: {}", state);
        transactionLogger.recordDisconnect(state, result);
        finishSession(toOpeningResult(result));
    }
      //Whenever services on device discovered
    @Override
    public void onServicesDiscovered(GattConnection gatt, final int status)
    {
        // Like the other GATT callbacks, it captures its arguments and posts them; the handler
        // call happens later on the work thread.
        workThread.post(new QueuedEvent("onServicesDiscovered", System.currentTimeMillis())
        {
            @Override
            public void execute() throws MobileKeysException
            {
                protocolHandler.onServicesDiscovered(connector, status);
            }
        });
    }

    @Override
    public boolean connect() throws RuntimeException
    {
        // Used for the first attempt and for every retry from finishSession.
        logger.debug("Scheduling conncection, attempt remaining {}", remainingAttempts);
        // Logs the count before the decrement, so the first attempt records 3 and the last one
        // records 1.
        transactionLogger.recordConnectAttempt(remainingAttempts);
        remainingAttempts--;

        state = ConnectionState.CONNECTING;
        // The connection phase gets connectionTimeout, not idleTimeout; the first progress
        // callback switches to the idle window.
        pulse.schedule(connectionTimeout);
        return connector.connect(this);
    }

    @Override
    public boolean isOpen()
    {
        // True in every state but CLOSED, including TIMEOUT and DISCONNECTED until finishSession
        // completes.
        return state != ConnectionState.CLOSED;
    }

    @Override
    public void onConnectionStateChange(GattConnection gatt, final int status, final int newState)
    {
        workThread.post(new QueuedEvent("onConnectionStateChange", System.currentTimeMillis())
        {
            @Override
            public void execute() throws MobileKeysException
            {
                protocolHandler.onConnectionStateChanged(connector, status, newState);
            }
        });
    }

    @Override
    public void onCharacteristicWrite(GattConnection gatt,
                                      final BluetoothGattCharacteristic characteristic,
                                      final int status)
    {
        workThread
                .post(new QueuedEvent("onCharacteristicWrite", System.currentTimeMillis())
                {
                    @Override
                    public void execute() throws MobileKeysException
                    {
                        // The characteristic's value is read when the task runs, not when the
                        // callback fired.
                        protocolHandler
                                .onCharacteristicWrite(connector,
                                        characteristic.getValue(),
                                        characteristic.getUuid(),
                                        status);
                    }
                });
    }

    @Override
    public void onCharacteristicChanged(GattConnection gatt,
                                        BluetoothGattCharacteristic characteristic)
    {
        // Value and UUID are read on the callback thread before posting, so the task uses the
        // bytes as they were at notification time rather than what the shared characteristic
        // object holds later.
        final byte[] value = characteristic.getValue();
        final UUID uuid = characteristic.getUuid();

        workThread
                .post(new QueuedEvent("onCharacteristicChanged", System.currentTimeMillis())
                {
                    @Override
                    public void execute() throws MobileKeysException
                    {
                        protocolHandler.onCharacteristicChanged(connector, value, uuid);
                    }
                });
    }

    @Override
    public void onTimeout(String timerId)
    {
        logger.debug("onTimeout current state: {}", state);
        // TIMEOUT is set first so recordTimeout logs it. The TIMED_OUT result is rejected by
        // shouldRetry, so a timeout ends the session without reconnecting.
        state = ConnectionState.TIMEOUT;

        // timerId is null when called from onPulsation; only the APDU and fragment timer names are
        // logged with a reader stage, and other ids go straight to finishing.
        if (!TextUtils.isEmpty(timerId))
        {
            if (timerId.equalsIgnoreCase(TimingMonitor.APDU_TIMER_NAME))
            {
                transactionLogger.recordTimeout(state, BleSessionLog.ReaderStage.READER_APDU);
            }
            else if (timerId.equalsIgnoreCase(TimingMonitor.FRAGMENT_TIMER_NAME))
            {
                transactionLogger.recordTimeout(state, BleSessionLog.ReaderStage.READER_FRAGMENT);
            }
        }
        finishSession(new OpeningResult(OpeningStatus.TIMED_OUT));
    }

    @Override
    public void onMtuChanged(GattConnection gatt, final int mtu, final int status)
    {
        workThread.post(new QueuedEvent("onMtuChanged", System.currentTimeMillis())
        {
            @Override
            public void execute() throws MobileKeysException
            {
                protocolHandler.onMtuChanged(connector, mtu, status);
            }
        });
    }

    @Override
    public void onDisconnected() throws MobileKeysException
    {
        checkNotClosed();
        logger.debug("onDisconnected current state: {}", state);
        state = ConnectionState.DISCONNECTED;
        // An unexpected disconnect counts as a communication failure, so it reconnects while
        // attempts remain.
        finishSession(new OpeningResult(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED));
    }

    @Override
    public void onDescriptorWrite(GattConnection gatt,
                                  final BluetoothGattDescriptor descriptor,
                                  final int status)
    {
        workThread.post(new QueuedEvent("onDescriptorWrite", System.currentTimeMillis())
        {
            @Override
            public void execute() throws MobileKeysException
            {
                protocolHandler.onDescriptorWrite(connector,
                        descriptor.getCharacteristic().getUuid(),
                        status);
            }
        });
    }

    @Override
    public byte[] onRead(byte[] commandApdu) throws MobileKeysException
    {
        checkNotClosed();
        pulse.schedule(idleTimeout);
        logger.debug("onRead current state: {}", state);
        // The reader's command goes to the Seos session, opened lazily, and only the response
        // payload is returned; MobileKeysException propagates to the caller.
        state = ConnectionState.TRANSMIT;

        openSeosSession();

        return seosSession.processApdu(commandApdu).getPayload();
    }

    @Override
    public void onPulsation(Object context)
    {
        logger.info("OnPulstation state: {}", state);
        // Every pulse expiry is logged as a READER_BLE timeout. Terminal states then abort; any
        // other state goes through onTimeout and reports TIMED_OUT.
        transactionLogger.recordTimeout(state, BleSessionLog.ReaderStage.READER_BLE);

        if (state.isTerminal())
        {
            abort();
        }
        else
        {
            onTimeout(null);
        }
    }

    @Override
    public String toString()
    {
        return "Ble Session with state: " + state;
    }

    @Override
    public void abort()
    {
        // finishSession runs first so TIMED_OUT is reported if the session is still open.
        // Cancelling the pulse afterwards stops the disconnection timer that finishSession just
        // scheduled.
        finishSession(new OpeningResult(OpeningStatus.TIMED_OUT));
        pulse.cancel();
        connector.close();
        protocolHandler.onTimeout();
    }

    /**
     * These static accessors give QueuedEvent access to the session's state, idle timeout, logger
     * and pulse.
     */
    static ConnectionState getState(BleSession session)
    {
        return session.state;
    }

    static int getIdleTimeout(BleSession session)
    {
        return session.idleTimeout;
    }

    static Logger getLogger()
    {
        return logger;
    }

    static Pulse getPulse(BleSession session)
    {
        return session.pulse;
    }
}
