package app.applet;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps track of the attempts to run a particular task and increases the delay since the last
 * run until the task is done successfully or the retry limit is reached.
 */
public class RetryingTask extends FutureTask<RetryingTask.Result> {
    private static final Logger log = LoggerFactory.getLogger(RetryingTask.class);
    public static final Result DEFAULT_RESULT = new Result(false, null);
    private final Callable<Result> task;
    private final RetryPolicy backoffPolicy;
    private final ScheduledExecutorService scheduler;
    private int currentDelay;
    private int retryCount = 0;


    public static class Result{
        public final boolean success;
        public final TaskResult followUp;

        public Result(boolean success, TaskResult followUp) {
            this.success = success;
            this.followUp = followUp;
        }
    }


    public RetryingTask(ScheduledExecutorService scheduler, Callable<Result> task, RetryPolicy backoffPolicy) {
        super(task);
        this.task = task;
        this.scheduler = scheduler;
        this.backoffPolicy = backoffPolicy;
        this.currentDelay = backoffPolicy.getDelayMillis();
    }

    private void scheduleRetry() {
        scheduler.schedule(this, currentDelay, backoffPolicy.getTimeUnit());
        // Each delay is multiplied by getMaxRetries, e.g. 1000 ms with factor 2 gives 1000, 2000,
        // 4000.
        currentDelay *= backoffPolicy.getMaxRetries();
    }

    private void dispatchCallback(TaskResult followUp){
        if (followUp != null) {
            // The follow-up runs as a separate job on the scheduler, after this run returns.
            scheduler.execute(new TaskRunnable(followUp));
        }
    }

    @Override
    public void run() {
        // An exception from the callable counts as a failed attempt that carries no follow-up.
        Result result = DEFAULT_RESULT;
        try {
            result = task.call();
        } catch (Exception e) {
            log.warn("Exception while executing task.", e);
        }
        if (!result.success) {
            retryCount++;
            // The first run plus getAttempts retries are tried; after that the last follow-up is
            // dispatched and the future is completed with the failed result.
            if (retryCount > backoffPolicy.getAttempts()) {
                log.warn("Task did not complete after {} retries, giving up.", backoffPolicy.getAttempts());
                dispatchCallback(result.followUp);
                set(result);
            } else {
                log.debug("Task was not successful, resubmitting (num retries: {})", retryCount);
                scheduleRetry();
            }
        } else {
            dispatchCallback(result.followUp);
            set(result);
        }
    }
}
