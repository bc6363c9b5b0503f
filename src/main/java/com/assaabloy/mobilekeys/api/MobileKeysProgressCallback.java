package com.assaabloy.mobilekeys.api;

/**
 * A transaction callback that is also told of each step of the transaction.
 */
public interface MobileKeysProgressCallback extends MobileKeysCallback {

    /**
     * Each call describes one step, and its ProgressType names what the step does.
     */
    void handleMobileKeysTransactionProgress(ProgressEvent progressEvent);
}
