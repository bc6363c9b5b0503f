/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: the key set of an applet not personalized.
 */
package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * The key set of a Seos applet that has not been personalized.
 */
public final class GenesisPrivacyKeyset implements PrivacyKeyset {

    @Override
    public KeyNumber keyNumber() {
        return KeyNumber.KEY_0;
    }
}
