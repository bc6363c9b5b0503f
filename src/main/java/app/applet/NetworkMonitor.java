package app.applet;

/**
 * Service to monitor network state changes
 *
 */
public interface NetworkMonitor {

    /**
     * Checks if a network is available.
     *
     * @return true if a network is available, false otherwise
     */
    boolean isNetworkAvailable();

    /**
     * Unregister the task action listener.
     */
    void unregister();

    /**
     * Register an action to listen for network state changes.
     *
     * @param action Any action that should be run when the network state has changed.
     */
    void register(TaskAction action);
}
