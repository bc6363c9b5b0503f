package app.applet;

/**
 * Polled to learn whether the current operation has finished.
 */
public interface CompletionCheck {
    boolean isCompleted();
}
