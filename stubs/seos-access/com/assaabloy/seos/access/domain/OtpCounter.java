/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: OTP counters.
 */
package com.assaabloy.seos.access.domain;

/**
 * Counter of the one-time passwords of a key.
 */
public final class OtpCounter {

    private final long counter;

    public OtpCounter(long counter) {
        this.counter = counter;
    }

    public long counter() {
        return counter;
    }
}
