/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: data object tags.
 */
package com.assaabloy.seos.access.domain;

/**
 * Two-byte tag of a data object held by the Seos applet.
 */
public final class SeosTag {

    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag & 0xFFFF;
    }

    public int value() {
        return tag;
    }

    @Override
    public String toString() {
        return String.format("%04X", tag);
    }
}
