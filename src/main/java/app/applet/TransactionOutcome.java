/*
 * Holds a MobileKeys callback and an optional API error. When run, it reports either completion or
 * failure to that callback. A null error means success, so both isReady and the branch in execute
 * depend on that field alone.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public class TransactionOutcome implements TaskResult {
    private MobileKeysCallback callback;
    private ApiException error;

    @Override // app.applet.TaskResult
    public boolean isReady() {
        return this.error == null;
    }

    public TransactionOutcome(MobileKeysCallback mobileKeysCallback) {
        this.callback = mobileKeysCallback;
    }

    /**
     * A non-null exception makes execute report failure. Passing null here behaves like the
     * one-argument constructor.
     */
    public TransactionOutcome(MobileKeysCallback mobileKeysCallback, ApiException apiException) {
        this.error = apiException;
        this.callback = mobileKeysCallback;
    }

    @Override // app.applet.TaskResult
    public void execute() {
        // Every call invokes the callback again, and it is dereferenced without a check, so it
        // must be non-null. The error code, cause and status are copied into a new
        // MobileKeysException.
        ApiException apiException = this.error;
        if (apiException != null) {
            this.callback.handleMobileKeysTransactionFailed(new MobileKeysException(apiException.getErrorCode(), this.error.getCause(), this.error.getErrorStatus()));
        } else {
            this.callback.handleMobileKeysTransactionCompleted();
        }
    }
}
