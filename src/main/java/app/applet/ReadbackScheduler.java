/*
 * Runs readback tasks, either at once or when the network next becomes available, and suppresses
 * extra requests that come within a short window after the last start. Readback starts go through
 * runReadback, which stamps lastReadbackMillis and hands a SessionFactoryImpl (built with this
 * object as its callback) to the StateObserver. When the network is down, this object registers
 * itself with NetworkMonitor, and runAction later runs the readback and unregisters.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadbackScheduler implements TaskAction, MobileKeysCallback {

    private static final Logger LOG = LoggerFactory.getLogger(ReadbackScheduler.class);

    /**
     * Window for isReadbackRecent, in milliseconds.
     */
    private static final long READBACK_WINDOW_MS = 5000;

    private final StateObserver taskRunner;
    private final NetworkMonitor networkMonitor;
    private final SeosService readbackService;
    private final ApiConfiguration apiConfiguration;
    private final DeviceProperties deviceProperties;

    /**
     * Start time of the last readback. Zero means none has run yet or the last one threw, so the
     * next extra readback is not suppressed.
     */
    private long lastReadbackMillis = 0L;

    public ReadbackScheduler(final StateObserver taskRunner,
                             final NetworkMonitor networkMonitor,
                             final SeosService readbackService,
                             final ApiConfiguration apiConfiguration,
                             final DeviceProperties deviceProperties) {
        this.taskRunner = taskRunner;
        this.networkMonitor = networkMonitor;
        this.readbackService = readbackService;
        this.apiConfiguration = apiConfiguration;
        this.deviceProperties = deviceProperties;
    }

    public void scheduleReadbackNow() {
        LOG.debug("Scheduling readback immediately");
        scheduleReadback();
    }

    private void scheduleReadback() {
        if (networkMonitor.isNetworkAvailable()) {
            runReadback();
        } else {
            LOG.debug("Network was not available during readback. Waiting for network...");
            // The timestamp is not set on this path, so extra readback calls made while waiting
            // are not suppressed.
            networkMonitor.register(this);
        }
    }

    private void runReadback() {
        try {
            lastReadbackMillis = currentTimeMillis();
            taskRunner.executeWithBackoff(new SessionFactoryImpl(
                    this.readbackService,
                    this.apiConfiguration,
                    this,
                    this.deviceProperties));
        } catch (Exception e) {
            // Clearing the timestamp lets scheduleExtraReadback try again at once instead of
            // waiting out the window.
            lastReadbackMillis = 0;
            LOG.error("Unexpected exception while executing readback task", e);
        }
    }

    /**
     * Every timestamp here comes from this method, so overriding it replaces the clock used by the
     * window check.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void runAction() {
        LOG.debug("Network became available. Performing readback.");
        runReadback();
        networkMonitor.unregister();
    }

    public void scheduleExtraReadback() {
        if (!isReadbackRecent()) {
            LOG.debug("Scheduling extra readback");
            scheduleReadback();
        } else {
            LOG.debug("Extra readback already scheduled recently. Ignoring.");
        }
    }

    /**
     * Example: with a start at 10,000, a call at 13,000 gives 3,000 and is ignored, while a call
     * at 15,000 gives 5,000, which is not below 5,000, so it runs.
     */
    private boolean isReadbackRecent() {
        long now = currentTimeMillis();
        return (now - lastReadbackMillis) < READBACK_WINDOW_MS;
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
        LOG.debug("Readback completed");
    }

    @Override
    public void handleMobileKeysTransactionFailed(final MobileKeysException e) {
        LOG.warn("Readback failed", e);
    }

}
