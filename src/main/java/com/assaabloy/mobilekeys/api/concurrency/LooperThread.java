package com.assaabloy.mobilekeys.api.concurrency;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A work thread with its own looper.
 */
public final class LooperThread extends HandlerThreadTemplate {

    private final HandlerThread handlerThread;

    private LooperThread(String name) {
        handlerThread = new HandlerThread(name);
        // Started before getLooper, which returns null for a thread that is not yet alive.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public static LooperThread createAndStart() {
        return new LooperThread("MobileKeysWorkThread");
    }

    /**
     * Work already posted, the last runnable of quit included, still runs before the thread ends.
     */
    @Override
    protected void onQuited() {
        handlerThread.quitSafely();
    }
}
