package app.applet;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates the admission of a task to a task runner.
 */
public class TaskAdmissionCallable implements Callable<RetryingTask.Result> {
    private static final Logger LOG = LoggerFactory.getLogger(TaskAdmissionCallable.class);

    private final StateObserver taskRunner;
    private final Task task;

    /**
     * Creates a new executable for task to run on the provided taskRunner.
     *
     * @param taskRunner The task runner<br>
     * on which the task should run.<br>
     * @param task
     *         The task to be executed when the runner is available.
     */
    public TaskAdmissionCallable(StateObserver taskRunner, Task task) {
        this.taskRunner = taskRunner;
        this.task = task;
    }

    @Override
    public RetryingTask.Result call() throws Exception {
        if (!taskRunner.isRunning()) {
            LOG.debug("Task is allowed to execute: {}", task.getClass().getSimpleName());
            TaskResult nextTask = task.execute();
            return new RetryingTask.Result(true, nextTask);
        }
        LOG.debug("TaskRunner is busy doing something else. Backing off...");
        return RetryingTask.DEFAULT_RESULT;
    }
}
