/*
 * Supplies an EventSink through its single getter.
 */
package app.applet;

public interface ResultProvider {
    EventSink getResult();
}
