/*
 * Turns the outcome of an opening attempt into an unlock or unlock-failed event and hands it to an
 * EventSink. reportOpening first derives interval statistics from the reader's scan history. It
 * then works out the time since the last success, kept in a static field shared by all instances
 * in the process, and finally picks a failure code by checking the transfer log in a fixed order.
 * reportStarted, reportOpening and startUnlockTimers do nothing when the sink is null.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpeningReporter {

    private static final Logger logger = LoggerFactory.getLogger(OpeningReporter.class);
    private static final long TIMEOUT_MS = 20 * 1000L;
    /**
     * static to keep that info between reports within the same process
     */
    private static long lastSuccessTime = 0L;
    private final EventSink listener;

    @SuppressWarnings("WeakerAccess")
    public enum OpeningStep {
        CONNECT,
        SERVICE_DISCOVERY,
        SUBSCRIBE_TO_SERVICE,
        DATA_TRANSFER,
        UNKNOWN;

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static OpeningStep fromName(String name) {
            return valueOf(OpeningStep.class, name);
        }
    }

    public OpeningReporter(EventSink listener) {
        this.listener = listener;
    }

    /**
     * Maps the three device timeout reader codes to their own timeout codes; any other byte falls
     * back to TIMED_OUT.
     */
    private UnlockFailedEvent.TimeoutCode timeoutCodeFor(byte code) {
        switch (code) {
            case ReaderResult.CODE_TIMED_OUT_4:
                return UnlockFailedEvent.TimeoutCode.DEVICE_TIMED_OUT_EARLY;
            case ReaderResult.CODE_TIMED_OUT_5:
                return UnlockFailedEvent.TimeoutCode.DEVICE_TIMED_OUT_FRAGMENT;
            case ReaderResult.CODE_TIMED_OUT_6:
                return UnlockFailedEvent.TimeoutCode.DEVICE_TIMED_OUT_APDU;
        }
        return UnlockFailedEvent.TimeoutCode.TIMED_OUT;
    }

    /**
     * Any stage other than the three listed, including NONE, gives TIMED_OUT.
     */
    private UnlockFailedEvent.TimeoutCode readerTimeoutCodeFor(BleSessionLog.ReaderStage stage) {
        switch (stage) {
            case READER_APDU:
                return UnlockFailedEvent.TimeoutCode.READER_TIMED_OUT_APDU;
            case READER_FRAGMENT:
                return UnlockFailedEvent.TimeoutCode.READER_TIMED_OUT_FRAGMENT;
            case READER_BLE:
                return UnlockFailedEvent.TimeoutCode.READER_TIMED_OUT_BLE;
        }
        return UnlockFailedEvent.TimeoutCode.TIMED_OUT;
    }

    /**
     * Looks the code up by the status's enum name, so it depends on TimeoutCode.fromName accepting
     * that name.
     */
    private UnlockFailedEvent.TimeoutCode statusCodeFor(OpeningStatus status) {
        return UnlockFailedEvent.TimeoutCode.fromName(status.name());
    }

    // average and maximum interval between consecutive entries of the scan history.
    public static Map.Entry<Long, Long> intervalStats(List<Long> history) {
        // With fewer than two entries there is no interval, and this check also keeps the division
        // below from dividing by zero.
        if (history.size() < 2) return new AbstractMap.SimpleImmutableEntry<>(0L, 0L);

        long maxInterval = 0;
        long totalInterval = 0;
        long previous = 0;
        for (long current : history) {
            // A previous value of 0 marks the first entry, so that entry contributes no interval.
            if (previous != 0) {
                long current_interval = current - previous;
                long current_absolute_interval = Math.abs(current_interval);
                if (current_absolute_interval > maxInterval) {
                    maxInterval = current_absolute_interval;
                }
                // The total uses signed intervals while the maximum uses absolute ones. Example:
                // [1000, 1300, 1500] gives intervals 300 and 200, a total of 500, an average of
                // 500 / 2 = 250 and a maximum of 300.
                totalInterval += current_interval;
            }
            previous = current;
        }
        // Divides by the number of intervals, which is size minus one; integer division truncates.
        long averageInterval = totalInterval / (history.size() - 1);

        return new AbstractMap.SimpleImmutableEntry<>(averageInterval, maxInterval);
    }

    // std-dev for the intervals between consecutive entries of the scan history.
    public static long intervalStdDev(List<Long> history, long average) {
        if (history.size() < 2) return 0;
        long variance = 0;
        long previous = 0;
        for (long current : history) {
            if (previous != 0) {
                // Squares each interval's deviation from the given average. With [1000, 1300,
                // 1500] and an average of 250, the deviations are 50 and -50, so the sum is 5000;
                // 5000 / 2 = 2500 and the result is 50.
                variance += (long) Math.pow(current - previous - average, 2);
            }
            previous = current;
        }
        // Divides by the interval count, and both the division and the square root are truncated
        // to whole numbers.
        return (long) Math.sqrt(variance / (history.size() - 1));
    }

    public void reportStarted() {
        if (listener == null) return;

        // Emits an UnlockEvent in NFC mode with zero numeric values and an empty string.
        listener.onEvent(new UnlockEvent(
                OpeningMode.NFC,
                0,
                0,
                "",
                0L,
                0L,
                0L
        ));
    }

    /**
     * Reports the outcome of an opening attempt to the listener, together with interval
     * statistics taken from the reader's scan history.
     */
    public void reportOpening(Reader reader, OpeningStatus unlockResult, BleSessionLog transferLog,
                              OpeningType protocol, OpeningStep connectionStage, long duration) {
        if (listener == null) return;

        Map.Entry<Long, Long> intervalStats = intervalStats(reader.scanHistory());
        long averageInterval = intervalStats.getKey();
        long maxInterval = intervalStats.getValue();
        // Holds the standard deviation returned by intervalStdDev.
        long variance = intervalStdDev(reader.scanHistory(), averageInterval);

        // Measured before a success overwrites lastSuccessTime. Gaps over 20 seconds and negative
        // gaps from a clock set back become 0, and because lastSuccessTime starts at 0, the first
        // report in a process also gets 0.
        long timeSinceLastSuccess = System.currentTimeMillis() - lastSuccessTime;
        if (timeSinceLastSuccess > TIMEOUT_MS || timeSinceLastSuccess < 0) {
            timeSinceLastSuccess = 0;
        }

        if (unlockResult == OpeningStatus.SUCCESS) {
            // Only successes update the shared timestamp, and the success event carries no
            // time-since-last-success value.
            lastSuccessTime = System.currentTimeMillis();

            listener.onEvent(new UnlockEvent(OpeningMode.fromOpeningType(protocol),
                    reader.rssi(),
                    duration,
                    transferLog != null ? transferLog.describe() : "",
                    averageInterval,
                    variance,
                    maxInterval));
        } else {
            // Failure codes are chosen in this order: with no log the opening status is used; a
            // reader stage other than NONE uses the reader timeout code; CODE_TIMED_OUT_4, 5 or 6
            // use the device timeout code; anything else uses the opening status.
            if (transferLog == null) {
                listener.onEvent(new UnlockFailedEvent(OpeningMode.fromOpeningType(protocol),
                        reader.rssi(),
                        statusCodeFor(unlockResult),
                        connectionStage,
                        duration,
                        "",
                        averageInterval,
                        variance,
                        maxInterval,
                        timeSinceLastSuccess));
            } else {
                // First check if Reader or Device has timed out
                if (transferLog.getReaderStage() != BleSessionLog.ReaderStage.NONE) {
                    // Reader timed out somewhere in communication with the lock
                    listener.onEvent(new UnlockFailedEvent(OpeningMode.fromOpeningType(protocol),
                            reader.rssi(),
                            readerTimeoutCodeFor(transferLog.getReaderStage()),
                            connectionStage,
                            duration,
                            transferLog.describe(),
                            averageInterval,
                            variance,
                            maxInterval,
                            timeSinceLastSuccess));
                } else {
                    // A missing reader code is replaced with CODE_UNKNOWN so the comparison below
                    // can run.
                    byte code = transferLog.getReaderCode() != null ? transferLog.getReaderCode().getResultCode() : ReaderResult.CODE_UNKNOWN;
                    if (code == ReaderResult.CODE_TIMED_OUT_4 || code == ReaderResult.CODE_TIMED_OUT_5 || code == ReaderResult.CODE_TIMED_OUT_6) {
                        // Device timed out, as reported by the reader code
                        listener.onEvent(new UnlockFailedEvent(OpeningMode.fromOpeningType(protocol),
                                reader.rssi(),
                                timeoutCodeFor(code),
                                connectionStage,
                                duration,
                                transferLog.describe(),
                                averageInterval,
                                variance,
                                maxInterval,
                                timeSinceLastSuccess));
                    } else {
                        // Otherwise use the opening status
                        listener.onEvent(new UnlockFailedEvent(OpeningMode.fromOpeningType(protocol),
                                reader.rssi(),
                                statusCodeFor(unlockResult),
                                connectionStage,
                                duration,
                                transferLog.describe(),
                                averageInterval,
                                variance,
                                maxInterval,
                                timeSinceLastSuccess));
                    }
                }
            }
        }
    }

    public void startUnlockTimers() {
        if (listener == null) return;
        // Both timers are always started, whatever the outcome of the attempt.
        listener.startEventTimer(ProtocolEvent.EventCode.UNLOCK);
        listener.startEventTimer(ProtocolEvent.EventCode.UNLOCK_FAILED);
    }
}
