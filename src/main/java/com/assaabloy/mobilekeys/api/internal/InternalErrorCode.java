package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/**
 * Error codes used inside the SDK; each is reported to the application as its public code.
 */
public enum InternalErrorCode {
    UNKNOWN_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    INTERNAL_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    API_SESSION_CLOSED(MobileKeysApiErrorCode.INTERNAL_ERROR),
    SDK_BUSY(MobileKeysApiErrorCode.SDK_BUSY),
    SERVER_COMMUNICATION_FAILED(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED),
    UNKNOWN_INVITATION_CODE(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE),
    ENDPOINT_NOT_SETUP(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP),
    SECURE_ELEMENT_ERROR(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR),
    DATA_STORAGE_ENCRYPTION_FAILED(MobileKeysApiErrorCode.DATA_STORAGE_FAILED),
    DATA_STORAGE_DECRYPTION_FAILED(MobileKeysApiErrorCode.DATA_STORAGE_FAILED);

    private final MobileKeysApiErrorCode apiErrorCode;

    InternalErrorCode(MobileKeysApiErrorCode apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }

    public MobileKeysApiErrorCode apiErrorCode() {
        return apiErrorCode;
    }

    /**
     * Code for a failed HTTP status: the server's own failures (5xx) are communication failures,
     * a refused request is an internal error.
     */
    public static InternalErrorCode fromStatusCode(int statusCode) {
        return statusCode >= 500 ? SERVER_COMMUNICATION_FAILED : INTERNAL_ERROR;
    }
}
