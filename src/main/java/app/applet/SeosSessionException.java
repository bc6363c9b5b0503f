package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * A session with the secure element could not be opened or run.
 */
public class SeosSessionException extends ApiException {

    public SeosSessionException(String message, Throwable cause) {
        // Always carries SECURE_ELEMENT_ERROR; the base constructor takes the cause before the
        // message.
        super(InternalErrorCode.SECURE_ELEMENT_ERROR, cause, message);
    }
}
