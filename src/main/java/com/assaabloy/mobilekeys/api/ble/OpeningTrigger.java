package com.assaabloy.mobilekeys.api.ble;

/**
 * Decides from scans when a reader is to be opened.
 */
public abstract class OpeningTrigger {

    /**
     * Called for each scan of a reader while scanning runs.
     */
    protected abstract OpeningTriggerAction scanReceived(Reader reader);

    /**
     * Called when a session with a reader has ended.
     */
    protected void sessionFinished(String readerAddress, OpeningStatus openingStatus, OpeningType openingType) {
    }

    /**
     * Called when the last reader has left range.
     */
    protected void noReadersInRange() {
    }
}
