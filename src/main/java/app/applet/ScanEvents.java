package app.applet;

/**
 * Events of the scan configuration.
 */
public final class ScanEvents {

    /**
     * Only holds the Listener type, so it is never instantiated.
     */
    private ScanEvents() {
    }

    /**
     * Told when the scan configuration changed, so scanning restarts with it.
     */
    public interface Listener {
        void onConfigurationChanged();
    }
}
