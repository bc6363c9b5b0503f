/*
 * Holds at most one SlotCallback. fireCallback calls it if one is set, and firing does not clear
 * it.
 */
package app.applet;

/**
 * Holds an optional callback that can be fired or cleared
 */
public class CallbackSlot {

    public interface SlotCallback {
        void onExpired();
    }

    private SlotCallback callback;

    public void clearCallback() {
        callback = null;
    }

    public void fireCallback() {
        // Copying the field to a local makes the null check and the call use the same reference.
        final SlotCallback callback = this.callback;
        if (callback != null) {
            callback.onExpired();
        }
    }

    public void setCallback(final SlotCallback callback) {
        this.callback = callback;
    }
}
