package com.assaabloy.mobilekeys.api.concurrency;

/**
 * A thread that runs posted work in order.
 */
public interface WorkThread {

    boolean isCurrentThread();

    boolean isKilled();

    boolean post(Runnable runnable);

    boolean postAtFrontOfQueue(Runnable runnable);

    boolean postDelayed(Runnable runnable, long millis);

    /**
     * Stops taking work; pending work is dropped.
     */
    boolean quit();

    /**
     * Stops taking work; pending work is dropped and the given runnable runs last.
     */
    boolean quit(Runnable runnable);

    /**
     * Pulse relies on this to drop a pending run before rescheduling or cancelling.
     */
    boolean removeCallbacks(Runnable runnable);

    boolean replace(Runnable runnable);

    boolean replace(Runnable runnable, long delay);

    boolean replaceInFrontOfQueue(Runnable runnable);
}
