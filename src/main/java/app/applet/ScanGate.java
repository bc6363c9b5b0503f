package app.applet;

/**
 * Gate that decides whether scanning may proceed.
 */
public interface ScanGate {

    boolean isActive();

    void reset2();

    boolean isBlocked();
}
