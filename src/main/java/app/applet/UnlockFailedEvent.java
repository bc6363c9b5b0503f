/*
 * Event for a failed unlock that records the opening mode, RSSI readings, error, phase and timing
 * as named attributes. As its metric it reports a single failed unlock.
 */
package app.applet;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public class UnlockFailedEvent extends AbstractEvent {

    public static final String ERROR_LABEL = "Error";
    public static final String TIME_SINCE_OPEN_LABEL = "Time since last successful opening";
    public static final String ERROR_PHASE_LABEL = "Error phase";
    public static final String DETAILS_LABEL = "Details";
    public static final String FAILED_UNLOCK_LABEL = "Failed unlock count";

    /**
     * Each attribute becomes a key-value entry passed to the base event. openingType, error and
     * phase must be non-null because their name() is taken.
     */
    public UnlockFailedEvent(OpeningMode openingType, int rssi, TimeoutCode error, OpeningReporter.OpeningStep phase, long secondsScanning, String details, long rssiRateAverage, long rssiRateStdDeviation, long rssiRateMaxDelay, long timeSinceLastOpening) {
        super(EventCode.UNLOCK_FAILED,
                new AbstractMap.SimpleEntry<>("Opening type", openingType.name()),
                new AbstractMap.SimpleEntry<>("RSSI", rssi),
                new AbstractMap.SimpleEntry<>(ERROR_LABEL, error.name()),
                new AbstractMap.SimpleEntry<>("Seconds scanning", secondsScanning),
                new AbstractMap.SimpleEntry<>(ERROR_PHASE_LABEL, phase.name()),
                new AbstractMap.SimpleEntry<>(DETAILS_LABEL, details),
                new AbstractMap.SimpleEntry<>(TIME_SINCE_OPEN_LABEL, timeSinceLastOpening),
                new AbstractMap.SimpleEntry<>("RSSI rate average", rssiRateAverage),
                new AbstractMap.SimpleEntry<>("RSSI rate standard deviation", rssiRateStdDeviation),
                new AbstractMap.SimpleEntry<>("RSSI rate max delay", rssiRateMaxDelay)
        );
    }

    @Override
    public Map<String, ? extends Number> getMetrics () {
        // Builds a fresh single-entry map on each call, counting one failed unlock per event.
        return Collections.singletonMap(FAILED_UNLOCK_LABEL, 1);
    }

    /**
     * Failure reasons, stored in the event by name() under the error label.
     */
    public enum TimeoutCode {
        BLUETOOTH_COMMUNICATION_FAILED,
        TIMED_OUT,
        DEVICE_TIMED_OUT_EARLY,
        DEVICE_TIMED_OUT_APDU,
        DEVICE_TIMED_OUT_FRAGMENT,
        READER_TIMED_OUT_BLE,
        READER_TIMED_OUT_APDU,
        READER_TIMED_OUT_FRAGMENT,
        OUT_OF_RANGE,
        BUSY,
        MOTION_NOT_SUPPORTED,
        TAP_NOT_SUPPORTED,
        REJECTED,
        READER_ANTI_PASSBACK,
        READER_FAILURE;

        /**
         * Enum.valueOf needs the exact constant name. It throws IllegalArgumentException for an
         * unknown name and NullPointerException for null.
         */
        public static TimeoutCode fromName(String name) {
            return Enum.valueOf(TimeoutCode.class, name);
        }
    }
}
