package com.assaabloy.mobilekeys.api.concurrency;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Convenience class to execute a runnable inside a background thread and
 * execute a call back on the ui thread.
 */
public abstract class MainThreadCallbackRunnable implements Runnable {

    /**
     * One handler is shared by all instances and bound to the main looper when the class is
     * loaded.
     */
    private static final InternalHandler sHandler = new InternalHandler();

    protected abstract void execute();
    protected abstract void postExecute();

    /**
     * The run method for normal runnable
     */
    @Override
    public final void run() {
        execute();

        // postExecute runs on the main thread after execute has finished on the calling thread.
        sHandler.sendMessage(sHandler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT, this));
    }


    private static class InternalHandler extends Handler {
        private static final int MESSAGE_POST_RESULT = 0;

        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages whose payload is not a MainThreadCallbackRunnable are ignored.
            if (!(msg.obj instanceof MainThreadCallbackRunnable)) {
                return;
            }

            MainThreadCallbackRunnable result = (MainThreadCallbackRunnable) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.postExecute();
                    break;
            }
        }
    }
}
