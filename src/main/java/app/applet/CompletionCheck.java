package app.applet;

/**
 * Polled to learn whether a reader session is open.
 */
public interface CompletionCheck {
    boolean isSessionOpen();
}
