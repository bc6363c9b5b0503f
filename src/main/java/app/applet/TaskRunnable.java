/*
 * Adapts a TaskResult to Runnable so that an executor can call its execute.
 */
package app.applet;

public class TaskRunnable implements Runnable {
    private TaskResult task;

    public TaskRunnable(TaskResult task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
