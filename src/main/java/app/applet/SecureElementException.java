/*
 * Reports secure-element errors as an ApiException that always carries the SECURE_ELEMENT_ERROR
 * code. Each public constructor passes null for the cause or status word it lacks.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.apdu.StatusWord;

public class SecureElementException extends ApiException {

    public SecureElementException(final String message) {
        this(message, null, null);
    }

    public SecureElementException(final String message, final StatusWord statusWord) {
        this(message, null, statusWord);
    }

    public SecureElementException(final String message, final Throwable cause) {
        this(message, cause, null);
    }

    private SecureElementException(final String message, final Throwable cause, final StatusWord statusWord) {
        // The superclass takes the message last, after the cause and the status word.
        super(InternalErrorCode.SECURE_ELEMENT_ERROR, cause, statusWord, message);
    }

}
