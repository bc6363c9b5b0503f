package app.applet;

/**
 * The result of a MobileKeys task, which the runner delivers by calling execute.
 */
public interface TaskResult {
    /**
     * Indicates if the task is ready to be executed.
     *
     * @return <code>true</code> if the task is ready, <code>false</code> otherwise.
     */
    boolean isReady();

    /**
     * Execute the task.
     */
    void execute();
}
