package app.applet;

/**
 * Runs {@link Task}s on the task runner's thread.
 */
public interface StateObserver {

    /**
     * Run a {@link Task}.
     *
     * @param task the task to run
     */
    void execute(Task task);

    /**
     * Run a {@link Task} once no blocking task is running, retrying with backoff meanwhile.
     *
     * @param task the task to run
     */
    void executeWithBackoff(Task task);

    /**
     * Run a {@link Task} as the blocking task; fails with SDK_BUSY while another one runs.
     *
     * @param task the task to run
     */
    void executeBlocking(Task task);

    /**
     * Get whether a task started by {@link #executeBlocking(Task)} is still running.
     *
     * @return See above
     */
    boolean isRunning();
}
