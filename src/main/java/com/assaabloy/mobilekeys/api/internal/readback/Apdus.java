package com.assaabloy.mobilekeys.api.internal.readback;

import java.util.ArrayList;
import java.util.List;

/**
 * APDUs of a readback session, as hex strings: those the server sends and the responses sent back.
 */
public final class Apdus {

    private final String sessionId;
    private final List<String> readbackApdus;

    public Apdus(String sessionId, List<String> readbackApdus) {
        this.sessionId = sessionId;
        this.readbackApdus = readbackApdus;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * @return the APDUs, empty when the reply had none
     */
    public List<String> getReadbackApdus() {
        return readbackApdus != null ? readbackApdus : new ArrayList<String>();
    }
}
