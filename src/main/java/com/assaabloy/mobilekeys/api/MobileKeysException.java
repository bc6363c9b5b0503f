package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * A failed SDK call, with its error code and, where the secure element gave one, its status word.
 */
public class MobileKeysException extends Exception {

    private final MobileKeysApiErrorCode errorCode;
    private final StatusWord errorStatus;

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, StatusWord errorStatus) {
        // A null message becomes the error code's text, so getMessage is never null.
        super(message != null ? message : String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public MobileKeysException(MobileKeysApiErrorCode errorCode) {
        this(null, errorCode, null, null);
    }

    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause) {
        this(null, errorCode, cause, null);
    }

    public MobileKeysException(InternalErrorCode errorCode) {
        // Internal codes use their own name as the message and are mapped to a public code by
        // apiErrorCode.
        this(errorCode.name(), errorCode.apiErrorCode(), null, null);
    }

    public MobileKeysException(InternalErrorCode errorCode, Throwable cause, StatusWord errorStatus) {
        this(errorCode.name(), errorCode.apiErrorCode(), cause, errorStatus);
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Null unless a status word was passed in.
     */
    public StatusWord getErrorStatus() {
        return errorStatus;
    }

    /**
     * The message of the cause where there is one, else this exception's own.
     */
    public String getCauseMessage() {
        Throwable cause = getCause();
        // A cause whose message is null falls back to this exception's message.
        return cause != null && cause.getMessage() != null ? cause.getMessage() : getMessage();
    }
}
