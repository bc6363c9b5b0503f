package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * A failure inside the SDK, with its error code and, where the secure element gave one, its
 * status word.
 */
public class ApiException extends RuntimeException {

    private final InternalErrorCode errorCode;
    private final StatusWord errorStatus;

    public ApiException(InternalErrorCode errorCode, Throwable cause, StatusWord errorStatus, String message) {
        super(message != null ? message : errorCode.name(), cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public ApiException(InternalErrorCode errorCode) {
        this(errorCode, null, null, null);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        this(errorCode, cause, null, cause != null ? cause.getMessage() : null);
    }

    public ApiException(InternalErrorCode errorCode, String message) {
        this(errorCode, null, null, message);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause, String message) {
        this(errorCode, cause, null, message);
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }

    public StatusWord getErrorStatus() {
        return errorStatus;
    }
}
