package app.applet;

/**
 * Notified when readers come into range and when none are left in range.
 */
public interface ConnectionCallback {
    void onReadersInRange();
    void onNoReadersInRange();
}
