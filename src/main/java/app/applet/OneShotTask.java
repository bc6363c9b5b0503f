/*
 * Executes a Task once on the calling thread, then passes its result to the executor wrapped in a
 * TaskRunnable. Any later run() throws.
 */
package app.applet;

import java.util.concurrent.Executor;

public class OneShotTask implements Runnable {

    private final Executor executor;
    private Task task;
    private boolean completed = false;

    public OneShotTask(Task task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void run() {
        if (completed) {
            throw new IllegalStateException("Task has already completed!");
        }

        TaskResult taskResult = task.execute();
        // Set only after execute() returns, so if the task throws, the object can be run again.
        completed = true;

        executor.execute(new TaskRunnable(taskResult));

        // Dropping the reference lets the finished task be collected.
        task = null;
    }

}
