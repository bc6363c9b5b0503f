package app.applet;

/**
 * Notified when a reader connection is made and when it is lost.
 */
public interface ConnectionCallback {
    void onConnected();
    void onDisconnected();
}
