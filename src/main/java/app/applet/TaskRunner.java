/*
 * Each submitted task is wrapped either in a OneShotTask that is handed the supplied executor, or
 * in a RetryingTask using RetryPolicy.createDefault(). Only executeBlocking records currentTask.
 * As a result, isRunning reflects just the most recent blocking task, and plain and backoff tasks
 * are never tracked.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs {@link Task}s on a single background thread. Backoff tasks are re-submitted with growing
 * delays until they succeed or the retry limit of the {@link RetryPolicy} is reached.
 */
public class TaskRunner implements StateObserver {
    private static final Logger log = LoggerFactory.getLogger(TaskRunner.class);

    public class RunnerThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "SingleExecutorTaskRunner");
        }
    }

    /**
     * Everything submitted to this scheduler, including retries and follow-ups that RetryingTask
     * schedules, shares this one thread.
     */
    private final ScheduledExecutorService scheduler;
    private final Executor executor;
    private OneShotTask currentTask;

    public TaskRunner(Executor executor) {
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new RunnerThreadFactory());
        this.executor = executor;
    }

    @Override
    synchronized public void execute(Task task) {
        log.debug("Executing task: {}", task.getClass().getSimpleName());
        scheduler.execute(new OneShotTask(task, executor));
    }

    @Override
    public void executeWithBackoff(Task task) {
        log.debug("Scheduling backoff task: {}", task.getClass().getSimpleName());
        // Not synchronized and never touches currentTask, so backoff tasks neither raise nor cause
        // SDK_BUSY.
        scheduler.execute(new RetryingTask(scheduler, new TaskAdmissionCallable(this, task), RetryPolicy.createDefault()));
    }

    @Override
    synchronized public void executeBlocking(Task task) {
        log.debug("Executing blocking task: {}", task.getClass().getSimpleName());
        // The check and the assignment below hold the same monitor as isRunning, so two callers
        // cannot both pass while a blocking task is still unfinished.
        if (isRunning()) {
            throw new ApiException(InternalErrorCode.SDK_BUSY);
        }
        this.currentTask = new OneShotTask(task, executor);
        scheduler.execute(currentTask);
    }

    @Override
    synchronized public boolean isRunning() {
        return currentTask != null && !currentTask.isCompleted();
    }

}
