package app.applet;

/**
 * Basic protocol session operations
 */
public interface ProtocolSession {

    /**
     * Lifecycle operations shared by protocol sessions.
     */
    void close();

    void pause();

    void pause(long postpone);

    void resume();

    void open();

    boolean isClosed();

    void destroy();
}
