package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpeningEventReporter {
    private static final Logger LOG = LoggerFactory.getLogger(OpeningEventReporter.class);

    /**
     * A null or unlisted state, for example a terminal one, maps to UNKNOWN. The result marks the
     * step where the connection ended.
     */
    private OpeningReporter.OpeningStep mapState(ConnectionState state) {
        if (state == null) {
            return OpeningReporter.OpeningStep.UNKNOWN;
        }
        switch (state) {
            case CONNECTING:
                return OpeningReporter.OpeningStep.CONNECT;
            case CONNECTED:
            case DISCOVERED:
                return OpeningReporter.OpeningStep.SERVICE_DISCOVERY;
            case SUBSCRIBING:
                return OpeningReporter.OpeningStep.SUBSCRIBE_TO_SERVICE;
            case RECEIVE:
            case TRANSMIT:
                return OpeningReporter.OpeningStep.DATA_TRANSFER;
            default:
                return OpeningReporter.OpeningStep.UNKNOWN;
        }
    }

    /**
     * Monitoring must never block an opening. If getting the monitor result throws, a reporter
     * built with null is returned instead.
     */
    private OpeningReporter createReporter(ResultProvider monitor) {
        try {
            return new OpeningReporter(monitor.getResult());

        } catch (Exception e) {
            // If open monitor can not be created, continue with opening but disable monitoring
            LOG.warn("Failed to initialize event reporting", e);
            return new OpeningReporter(null);
        }
    }

    /**
     * Report opening from the result of a completed session.
     *
     * @param monitor Opening monitor for this opening
     * @param status Opening status from the opening request
     * @param log Session log of the connection with a reader
     * @param startTimeMillis Epoch milliseconds when the opening started
     */
    public void reportOpening(ResultProvider monitor, OpeningStatus status,
                              BleSessionLog log, long startTimeMillis) {
        OpeningTriggerAction trigger = log.getTrigger();
        Reader reader = trigger.reader();
        OpeningReporter.OpeningStep step = mapState(log.getDisconnectState());
        // Elapsed wall-clock time, truncated to whole seconds. If the clock moves backward this
        // can be negative.
        long durationSeconds =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTimeMillis);

        OpeningReporter reporter = createReporter(monitor);
        reporter.reportOpening(reader, status, log, trigger.openingType(), step, durationSeconds);
    }

    /**
     * Creates a fresh reporter on each call. No reporter state is shared with reportOpening.
     */
    public void startUnlockTimers(ResultProvider monitor) {
        OpeningReporter reporter = createReporter(monitor);
        reporter.startUnlockTimers();
    }
}
