/*
 * Receives scan lifecycle callbacks: start, each result record, and stop.
 */
package app.applet;

public interface SessionListener {


    public void onScanStarted();


    public void onEvent(ScanResultRecord scanResultRecord);


    public void onScanStopped();
}
