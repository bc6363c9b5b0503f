package app.applet;

/**
 * Unchecked reader error that says whether a retry is allowed.
 */
public class ReaderException extends RuntimeException {
    private final boolean retryable;

    public ReaderException(String msg) {
        // A message-only exception is retryable by default.
        this(msg, true);
    }

    public ReaderException(String msg, boolean retryable) {
        super(msg);
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return this.retryable;
    }
}
