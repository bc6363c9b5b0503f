package com.assaabloy.mobilekeys.api;

/**
 * Error codes that the SDK reports to the application.
 */
public enum MobileKeysApiErrorCode {
    /**
     * Renaming a constant changes exception messages, which fall back to
     * String.valueOf(errorCode).
     */
    INTERNAL_ERROR,
    SDK_BUSY,
    SERVER_COMMUNICATION_FAILED,
    UNKNOWN_INVITATION_CODE,
    ENDPOINT_NOT_SETUP,
    SECURE_ELEMENT_ERROR,
    DATA_STORAGE_FAILED
}
