/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: key sets.
 */
package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * The key set a session is opened with.
 */
public interface PrivacyKeyset {

    KeyNumber keyNumber();
}
