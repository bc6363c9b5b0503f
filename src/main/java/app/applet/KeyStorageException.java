/*
 * Exception that carries a StatusWord along with its message, passed to the superclass and kept
 * for statusWord(). Constructors either copy the error code from a wrapped MobileKeysException or
 * use INTERNAL_ERROR.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.apdu.StatusWord;

public class KeyStorageException extends MobileKeysException {

    private final StatusWord statusWord;

    public KeyStorageException(String message, MobileKeysException mobileKeysException, StatusWord statusWord) {
        // The error code comes from the wrapped exception, so mobileKeysException must not be
        // null.
        super(message, mobileKeysException.getErrorCode(), mobileKeysException, statusWord);
        this.statusWord = statusWord;
    }

    public KeyStorageException(String message, StatusWord statusWord) {
        // The cast picks the Throwable overload, which uses INTERNAL_ERROR; a bare null would be
        // ambiguous between the two three-argument constructors.
        this(message, (Throwable) null, statusWord);
    }

    public KeyStorageException(String message, Throwable cause, StatusWord statusWord) {
        super(message, MobileKeysApiErrorCode.INTERNAL_ERROR, cause, statusWord);
        this.statusWord = statusWord;
    }

    public StatusWord statusWord() {
        return this.statusWord;
    }
}
