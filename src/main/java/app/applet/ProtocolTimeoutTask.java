package app.applet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timeout payload that reports its timer name to the owner as an error when it fires.
 */
public final class ProtocolTimeoutTask {

    private static final Logger LOG = LoggerFactory.getLogger(ProtocolTimeoutTask.class);

    private final GattEventListener owner;
    private final String timerType;

    public ProtocolTimeoutTask(final GattEventListener owner, final String timerType) {
        this.owner = owner;
        this.timerType = timerType;
    }

    public void onTimerExpired() {
        LOG.warn("Protocol timer {} expired, type: {}", hashCode(), timerType);
        // The timer name is passed on, so the owner can tell fragment and APDU timeouts apart.
        owner.onTimerExpired(timerType);
    }

}
