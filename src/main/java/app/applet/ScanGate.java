/*
 * Declares an open check, an abort, and a connect that reports a boolean.
 */
package app.applet;

public interface ScanGate {

    boolean isOpen();

    void abort();

    boolean connect();
}
