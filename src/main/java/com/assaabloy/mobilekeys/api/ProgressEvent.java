/*
 * Immutable holder for the progress type of one transaction step, passed to progress callbacks.
 */
package com.assaabloy.mobilekeys.api;

/**
 * One step of a transaction.
 */
public final class ProgressEvent {

    private final ProgressType progressType;

    public ProgressEvent(ProgressType progressType) {
        this.progressType = progressType;
    }

    public ProgressType getProgressType() {
        return progressType;
    }
}
