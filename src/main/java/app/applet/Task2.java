package app.applet;

/**
 * Interface for MobileKeys tasks.
 */
public interface Task2 {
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
