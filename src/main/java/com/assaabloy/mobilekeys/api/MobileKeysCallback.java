package com.assaabloy.mobilekeys.api;

/**
 * Receives the outcome of an asynchronous SDK transaction.
 */
public interface MobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    /**
     * Receives the failure with its error code and, where one was given, the status word.
     */
    void handleMobileKeysTransactionFailed(MobileKeysException exception);
}
