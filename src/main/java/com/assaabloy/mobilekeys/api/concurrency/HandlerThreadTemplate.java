/*
 * Adapts an Android Handler, which a subclass must assign to threadHandler, to the WorkThread
 * operations of posting, delaying, replacing and removing runnables. A killed flag gates each
 * operation: after quit, posting and removal return false. Any exception from the handler is
 * logged and reported as false instead of being thrown. quit clears the queue, may post one last
 * runnable, and calls the onQuited hook.
 */
package com.assaabloy.mobilekeys.api.concurrency;

import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class HandlerThreadTemplate implements WorkThread {
    private static final Logger LOGGER = LoggerFactory.getLogger(LooperThread.class);

    private boolean killed = false;

    /**
     * Left null here, so isCurrentThread throws if it is still unset, while the posting methods
     * catch that and return false.
     */
    protected Handler threadHandler;

    @Override
    public boolean isCurrentThread() {
        return Thread.currentThread().equals(threadHandler.getLooper().getThread());
    }

    @Override
    public boolean isKilled() {
        return killed;
    }

    /**
     * Hook run once, at the end of the first successful quit, after the queue is cleared.
     */
    protected void onQuited() {

    }

    @Override
    public boolean post(Runnable runnable) {
        try {
            if (!killed) {
                threadHandler.post(runnable);
                return true;
            } else {
                LOGGER.warn("Error thread has killed unable to post new events");
            }
        } catch (Exception e) {
            LOGGER.warn("Unable to post runnable", e);
        }
        return false;
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable runnable) {
        try {
            if (!killed) {
                // On the handler's own thread the runnable runs inline and finishes before this
                // returns, rather than after the message currently being handled.
                if (isCurrentThread()){
                    runnable.run();
                } else {
                    threadHandler.postAtFrontOfQueue(runnable);
                }
                return true;
            } else {
                LOGGER.warn("Error thread has killed unable to post new events");
            }
        } catch (Exception e) {
            LOGGER.warn("Unable to post runnable", e);
        }
        return false;
    }

    @Override
    public boolean postDelayed(Runnable runnable, long millis) {
        try {
            if (!killed) {
                threadHandler.postDelayed(runnable, millis);
                return true;
            } else {
                LOGGER.warn("Error thread has killed unable to post new events");
            }
        } catch (Exception e) {
            LOGGER.warn("Unable to post runnable", e);
        }
        return false;
    }

    @Override
    public boolean quit() {
        return quit(null);
    }

    @Override
    public boolean quit(Runnable runnable) {
        try {
            if (!killed) {
                killed = true;
                // killed is set first so no new posts get in; a null token clears every pending
                // callback and message, leaving only the final runnable queued.
                threadHandler.removeCallbacksAndMessages(null);
                if (runnable != null) {
                    threadHandler.post(runnable);
                }
                onQuited();
                return true;
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to quit", e);
        }
        return false;
    }

    @Override
    public boolean removeCallbacks(Runnable runnable) {
        try {
            if (!killed) {
                threadHandler.removeCallbacks(runnable);
                return true;
            }
        } catch (Exception e) {
            LOGGER.warn("Unable to removeCallbacks", e);
        }
        return false;
    }

    @Override
    public boolean replace(Runnable runnable) {
        // Non-short-circuit & still attempts the post when removal fails, and the result is true
        // only if both steps succeed.
        return removeCallbacks(runnable) & postAtFrontOfQueue(runnable);
    }

    @Override
    public boolean replace(Runnable runnable, long delay) {
        return removeCallbacks(runnable) & postDelayed(runnable, delay);
    }

    @Override
    public boolean replaceInFrontOfQueue(Runnable runnable) {
        return removeCallbacks(runnable) & postAtFrontOfQueue(runnable);
    }
}
