/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: selection results.
 */
package com.assaabloy.seos.access.domain;

/**
 * What a session selected: the ADF, or null for the applet alone.
 */
public final class SelectionResult {

    private final Oid selectedAdf;

    public SelectionResult(Oid selectedAdf) {
        this.selectedAdf = selectedAdf;
    }

    public Oid selectedAdf() {
        return selectedAdf;
    }
}
