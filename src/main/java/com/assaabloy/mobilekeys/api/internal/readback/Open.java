package com.assaabloy.mobilekeys.api.internal.readback;

/**
 * Opens a readback: which reader, with which key, for which key session.
 */
public final class Open {

    private final Long readerId;
    private final String token;
    private final String sessionKey;

    public Open(Long readerId, String token, String sessionKey) {
        this.readerId = readerId;
        this.token = token;
        this.sessionKey = sessionKey;
    }
}
