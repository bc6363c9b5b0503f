/*
 * Builds the event recorded for an unlock, storing the opening mode, signal strength, scanning
 * time, text details and three signal-rate figures under the public keys, which readers of the
 * detail map can use to look values up.
 */
package app.applet;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public class UnlockEvent extends AbstractEvent {
    public static final String RSSI_KEY = "RSSI";
    public static final String SECONDS_SCANNING_KEY = "Seconds scanning";
    public static final String DETAILS_KEY = "Details";
    public static final String RSSI_RATE_AVERAGE_KEY = "RSSI rate average";
    public static final String OPENING_TYPE_KEY = "Opening type";
    public static final String RSSI_RATE_MAX_DELAY_KEY = "RSSI rate max delay";
    public static final String SUCCESSFUL_UNLOCK_COUNT_KEY = "Successful unlock count";
    public static final String RSSI_RATE_STD_DEV_KEY = "RSSI rate standard deviation";
    
    /**
     * The opening mode is stored by enum name.
     */
    public UnlockEvent(final OpeningMode openingMode, final int rssi, final long secondsScanning, final String details, final long rssiRateAverage, final long rssiRateStandardDeviation, final long rssiRateMaxDelay) {
        // The int and long arguments are boxed into Integer and Long detail values; a null
        // openingMode fails when its name is read.
        super(EventCode.UNLOCK, new AbstractMap.SimpleEntry<String, Object>(OPENING_TYPE_KEY, openingMode.name()), new AbstractMap.SimpleEntry<String, Object>(RSSI_KEY, rssi), new AbstractMap.SimpleEntry<String, Object>(SECONDS_SCANNING_KEY, secondsScanning), new AbstractMap.SimpleEntry<String, Object>(DETAILS_KEY, details), new AbstractMap.SimpleEntry<String, Object>(RSSI_RATE_AVERAGE_KEY, rssiRateAverage), new AbstractMap.SimpleEntry<String, Object>(RSSI_RATE_STD_DEV_KEY, rssiRateStandardDeviation), new AbstractMap.SimpleEntry<String, Object>(RSSI_RATE_MAX_DELAY_KEY, rssiRateMaxDelay));
    }
    
    /**
     * Reports a count of one, so each unlock event adds one to the successful unlock count.
     */
    @Override
    public Map<String, ? extends Number> getMetrics() {
        return Collections.singletonMap(SUCCESSFUL_UNLOCK_COUNT_KEY, 1);
    }
}
