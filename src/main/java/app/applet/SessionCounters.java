/*
 * Holds three limits fixed at construction, for connection attempts, fragments and delay, with no
 * checks on their values.
 */
package app.applet;

/**
 * Three configured session limits
 */
public class SessionCounters {
    private final int attemptLimit;
    private final int fragmentLimit;
    private final int delayLimit;

    /**
     * Arguments map in order to attemptLimit, fragmentLimit and delayLimit.
     */
    public SessionCounters(int connection, int fragment, int delay) {
        this.attemptLimit = connection;
        this.fragmentLimit = fragment;
        this.delayLimit = delay;
    }

    public int getAttemptLimit() {
        return attemptLimit;
    }

    public int getFragmentLimit() {
        return fragmentLimit;
    }

    public int getDelayLimit() {
        return delayLimit;
    }
}
