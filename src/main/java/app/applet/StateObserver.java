package app.applet;

/**
 * Keeps a set of {@link Task} listeners and notifies them.
 */
public interface StateObserver {

    /**
     * Register {@link Task} as a listener.
     *
     * @param task Object to associate to this {@link StateObserver}
     */
    void registerListener(Task task);

    /**
     * Unregister {@link Task} as a listener.
     *
     * @param task Object to remove from this {@link StateObserver}
     */
    void unregisterListener(Task task);

    /**
     * Notify a listener about an event.
     *
     * @param task {@link Task} that needs to be notified in an event.
     */
    void notifyListener(Task task);

    /**
     * Get whether this observer is running.
     *
     * @return See above
     */
    boolean isRunning();
}
