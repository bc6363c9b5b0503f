package com.assaabloy.mobilekeys.api.concurrency;

/**
 * A timer on a work thread. Once scheduled it fires after its delay and calls back with the value
 * it was scheduled with; a repeating pulse then schedules itself again, a single one stops.
 * Scheduling again while pending restarts the wait.
 *
 * @param <T> the value handed to the callback
 */
public class Pulse<T> {

    private final WorkThread workThread;
    private final PulseCallback<T> callback;
    private final long defaultDelay;
    private final boolean singleShot;

    private Firing pending;

    private final class Firing implements Runnable {
        private final T value;
        private final long delay;

        Firing(T value, long delay) {
            this.value = value;
            this.delay = delay;
        }

        @Override
        public void run() {
            synchronized (Pulse.this) {
                // A firing that was cancelled or replaced may still run; this check makes it do
                // nothing.
                if (pending != this) {
                    return;
                }
                if (singleShot) {
                    pending = null;
                } else {
                    // Reposted before the callback, so the interval does not include the
                    // callback's run time, and a cancel from inside the callback removes the
                    // reposted run.
                    workThread.postDelayed(this, delay);
                }
            }
            // Called outside the lock, so other threads calling schedule or cancel are not held up
            // by the callback.
            callback.onPulsation(value);
        }
    }

    public Pulse(WorkThread workThread, PulseCallback<T> callback, long delay) {
        this(workThread, callback, delay, false);
    }

    public Pulse(WorkThread workThread, PulseCallback<T> callback, long delay, boolean singleShot) {
        this.workThread = workThread;
        this.callback = callback;
        this.defaultDelay = delay;
        this.singleShot = singleShot;
    }

    public void schedule() {
        schedule(null, defaultDelay);
    }

    /**
     * The callback then receives null.
     */
    public void schedule(long delay) {
        schedule(null, delay);
    }

    public void schedule(T value) {
        schedule(value, defaultDelay);
    }

    private synchronized void schedule(T value, long delay) {
        // Cancelled first, so at most one firing is ever pending.
        cancel();
        pending = new Firing(value, delay);
        workThread.postDelayed(pending, delay);
    }

    public synchronized void cancel() {
        if (pending != null) {
            workThread.removeCallbacks(pending);
            pending = null;
        }
    }

    /**
     * A repeating pulse stays pending after each firing; a single-shot pulse reads as cancelled
     * once it has fired.
     */
    public synchronized boolean isCanceled() {
        return pending == null;
    }
}
