package app.applet;

/**
 * Basic protocol session operations
 */
public interface ProtocolSession {

    /**
     * Lifecycle operations shared by protocol sessions.
     */
    void reset();

    void pause();

    void waitFor(long postpone);

    void resume();

    void open();

    boolean isActive();

    void release();
}
