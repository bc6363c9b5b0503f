/*
 * Lifecycle of a protocol session: receiver registration, delayed start, stop, shutdown, restart
 * and an activity check.
 */
package app.applet;

/**
 * Basic protocol session operations
 */
public interface ProtocolSession {

    void registerReceivers();

    void unregisterReceivers();

    void scheduleStart(long delayMillis);

    void stop();

    void shutdown();

    boolean isActive();

    void restart();
}
