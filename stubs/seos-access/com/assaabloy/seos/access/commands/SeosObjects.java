/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: readable data objects of an ADF.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.SeosTag;

/**
 * Data objects of a selected ADF that can be read.
 */
public enum SeosObjects {
    OTP_COUNTER_VALUE(0xDF20),
    OTP_VALUE(0xDF21);

    private final SeosTag tag;

    SeosObjects(int tag) {
        this.tag = new SeosTag(tag);
    }

    public SeosTag tag() {
        return tag;
    }
}
