/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: the selection of a session.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.domain.Oid;

/**
 * What a session selects once the Seos applet is selected: nothing more, or one ADF by its OID.
 */
public final class Select {

    private final Oid adf;

    private Select(Oid adf) {
        this.adf = adf;
    }

    public static Select selectEmptySeos() {
        return new Select(null);
    }

    public static Select extendedSelectAdf(Oid oid) {
        return new Select(oid);
    }

    /** Null for an empty selection. */
    public Oid adf() {
        return adf;
    }
}
