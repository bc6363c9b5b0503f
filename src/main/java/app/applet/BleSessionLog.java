/*
 * Keeps a record of one BLE opening attempt. Each event goes into an in-memory transcript and to
 * the slf4j log. The record methods store the latest attempt count, timeout or disconnect state,
 * reader close code and opening status, then log a timed event. describe renders those fields as a
 * multi-line summary. ReaderStage names the wait that was active when a timeout was recorded.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records connection information
 */
public class BleSessionLog {
    private static final Logger log = LoggerFactory.getLogger(BleSessionLog.class);
    private static final String SEPARATOR = " # ";
    /**
     * Platform line separator, used by both the transcript and describe.
     */
    private static final String NEWLINE = System.getProperty("line.separator");
    private final OpeningTriggerAction trigger;
    private int connectionAttempts;
    private ConnectionState disconnectState;
    private ReaderResult readerCode;
    private OpeningStatus openingStatus;
    private ReaderStage readerStage;

    /**
     * 0 marks that no timed event has been logged yet; the constructor's header line does not
     * start the clock.
     */
    private long startTime = 0;
    private long lastEventTime = 0;
    private final StringBuilder transcript = new StringBuilder();

    public BleSessionLog(OpeningTriggerAction trigger) {
        this.readerStage = ReaderStage.NONE;
        this.trigger = trigger;
        appendEvent("======== BLE session with device " + trigger.getReaderAddress() + " ========");
    }

    private void appendEvent(String event) {
        transcript.append(event).append(NEWLINE);
        log.info("BLE Session: " + SEPARATOR + event);
    }

    public String describe() {
        StringBuilder sb = new StringBuilder(toString()).append(NEWLINE);
        sb.append("Connection attempts: ").append(connectionAttempts);
        if (openingStatus != null) {
            sb.append(NEWLINE).append("Opening status: ").append(openingStatus);
        }
        if (disconnectState != null) {
            sb.append(NEWLINE).append("Disconnect state: ").append(disconnectState);
        }
        if (readerCode != null) {
            sb.append(NEWLINE).append("Reader code: ").append(readerCode);
        }
        // Always printed, and NONE unless recordTimeout set another stage.
        sb.append(NEWLINE).append("Reader Timeout type: ").append(readerStage);
        return sb.toString();
    }

    /**
     * Set number of connection attempts
     *
     * @param connectCycles cycles
     */
    public void recordConnectAttempt(int connectCycles) {
        // Stores the value as given, replacing any earlier count.
        connectionAttempts = connectCycles;
        logEvent("Connect to device: " + trigger.getReaderAddress() + ", attempt: " + connectCycles);
    }

    public OpeningTriggerAction getTrigger() {
        return trigger;
    }

    /**
     * Set connection and reader stage when timed out
     *
     * @param connectionState connection state when the timeout occurred
     * @param stage           Reader timeout when the timeout occurred
     */
    public void recordTimeout(ConnectionState connectionState, ReaderStage stage) {
        // A timeout also sets disconnectState, which a later recordDisconnect overwrites.
        disconnectState = connectionState;
        readerStage = stage;
        logEvent("Timeout: " + connectionState);
    }

    public ReaderResult getReaderCode() {
        return readerCode;
    }

    public ReaderStage getReaderStage() {
        return readerStage;
    }

    /**
     * Set closing status
     *
     * @param openingStatus status when closing
     */
    public void recordClosingStatus(OpeningStatus openingStatus) {
        this.openingStatus = openingStatus;
        logEvent("Closing with opening status: " + openingStatus);
    }

    public ConnectionState getDisconnectState() {
        return disconnectState;
    }

    /**
     * Set disconnect state and reader close code
     *
     * @param disconnectState connection end state
     * @param readerCode      close code saved from reader
     */
    public void recordDisconnect(ConnectionState disconnectState, ReaderResult readerCode) {
        this.disconnectState = disconnectState;
        this.readerCode = readerCode;
        logEvent("Disconnecting from device, after connection attempt " + connectionAttempts + ", reader close code: " + readerCode);
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    /**
     * Add event to transcript with timing information
     *
     * @param s string describing the event
     */
    public void logEvent(String s) {
        long currentTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
            lastEventTime = currentTime;
        }
        // Duration runs up to the previous event, not this one: with events at 1000, 1500 and 1800
        // ms, the second logs duration 0 and delta 500, and the third logs duration 500 and delta
        // 300.
        long totalTime = lastEventTime - startTime;
        long timeDiff = currentTime - lastEventTime;
        lastEventTime = currentTime;
        String event = "Event: " + s + ", duration: " + totalTime + "ms, delta: " + timeDiff + "ms";
        appendEvent(event);
    }

    @Override
    public String toString() {
        return "Session" + SEPARATOR + trigger;
    }

    public enum ReaderStage {
        NONE,
        READER_APDU,
        READER_FRAGMENT,
        READER_BLE;

        /**
         * Return enum with matching stage name
         *
         * @param s stage name
         * @return reader stage
         */
        public static ReaderStage fromName(String s) {
            // Enum.valueOf needs an exact constant name; others throw IllegalArgumentException and
            // null throws NullPointerException.
            return ReaderStage.valueOf(ReaderStage.class, s);
        }
    }
}
