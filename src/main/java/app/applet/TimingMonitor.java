/*
 * Runs two protocol timers, one for fragments and one for APDUs, as Pulse objects on the work
 * thread. Each start wraps the given listener in a ProtocolTimeoutTask tagged with the timer's
 * name and schedules it. When the pulse fires, onPulsation runs the task, which reports that name
 * back to the listener. Starting a timer whose pulse is not canceled throws ReaderException rather
 * than replacing the pending task, so callers cancel before starting again.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams;
import com.assaabloy.mobilekeys.api.concurrency.Pulse;
import com.assaabloy.mobilekeys.api.concurrency.PulseCallback;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timers used in timing-critical operations
 */
public class TimingMonitor implements PulseCallback<ProtocolTimeoutTask> {

    private static final Logger LOG = LoggerFactory.getLogger(TimingMonitor.class);

    public static final String FRAGMENT_TIMER_NAME = "Fragment timer";
    public static final String APDU_TIMER_NAME = "APDU timer";

    /**
     * Both timeouts come from the reader connection parameters: one for a single fragment and one
     * for a whole APDU exchange.
     */
    private final Pulse<ProtocolTimeoutTask> fragmentTimer;
    private final Pulse<ProtocolTimeoutTask> apduTimer;

    public TimingMonitor(final WorkThread workThread, final ReaderConnectionParams readerConnectionParams) {
        fragmentTimer = new Pulse<ProtocolTimeoutTask>(workThread, this, readerConnectionParams.getApduFragmentTimeout(), true);
        apduTimer = new Pulse<ProtocolTimeoutTask>(workThread, this, readerConnectionParams.getApduTimeout(), true);
    }

    /**
     * Checking isCanceled first means only a real cancellation is logged.
     */
    private synchronized void cancelFragmentTimer() {
        if (!fragmentTimer.isCanceled()) {
            LOG.debug("Removing callback for fragment timer");
            fragmentTimer.cancel();
        }
    }

    /**
     * Throws if the APDU pulse is still pending. Otherwise it schedules a new task bound to this
     * listener, whose hash code appears in the log for matching with expiry messages.
     */
    public synchronized void startApduTimer(final GattEventListener listener) {
        if (!apduTimer.isCanceled()) {
            throw new ReaderException(APDU_TIMER_NAME + " already running", true);
        }

        final ProtocolTimeoutTask timeoutTask = new ProtocolTimeoutTask(listener, APDU_TIMER_NAME);
        LOG.debug("Scheduling apdu timer {}", timeoutTask.hashCode());
        apduTimer.schedule(timeoutTask);
    }

    /**
     * Holds the monitor lock across both cancellations; destroy performs the same two
     * cancellations.
     */
    public synchronized void cancelAll() {
        cancelApduTimer();
        cancelFragmentTimer();
    }

    @Override
    public void onPulsation(final ProtocolTimeoutTask task) {
        task.onTimerExpired();
    }

    public void destroy() {
        LOG.debug("Closing timing monitor, all pending timers canceled");
        cancelApduTimer();
        cancelFragmentTimer();
    }

    /**
     * readCount is used only in the log message.
     */
    public synchronized void startFragmentTimer(final GattEventListener listener, final int readCount) {
        if (!fragmentTimer.isCanceled()) {
            throw new ReaderException(FRAGMENT_TIMER_NAME + " already running", true);
        } else {
            fragmentTimer.cancel();
        }

        final ProtocolTimeoutTask timeoutTask = new ProtocolTimeoutTask(listener, FRAGMENT_TIMER_NAME);
        LOG.debug("Scheduling fragment timer {} for fragment count: {}", timeoutTask.hashCode(), readCount);
        fragmentTimer.schedule(timeoutTask);
    }

    /**
     * Public so that callers can end the APDU timer on its own, for example before starting it
     * again, which would otherwise throw.
     */
    public synchronized void cancelApduTimer() {
        if (!apduTimer.isCanceled()) {
            LOG.debug("Removing callback for APDU timer");
            apduTimer.cancel();
        }
    }
}
