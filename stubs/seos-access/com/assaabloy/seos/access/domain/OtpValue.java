/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: OTP values.
 */
package com.assaabloy.seos.access.domain;

/**
 * A one-time password of a key, as the digits it is shown with.
 */
public final class OtpValue {

    private final String digits;

    public OtpValue(String digits) {
        this.digits = digits;
    }

    public String formatted() {
        return digits;
    }
}
