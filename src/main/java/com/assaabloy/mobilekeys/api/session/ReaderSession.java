package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/**
 * A session in which a reader's APDUs go to the secure element.
 */
public interface ReaderSession {

    ApduResult process(ApduCommand command);

    boolean isSessionOpen();

    void close();
}
