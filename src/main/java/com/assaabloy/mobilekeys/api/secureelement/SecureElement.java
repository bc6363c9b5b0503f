package com.assaabloy.mobilekeys.api.secureelement;

/**
 * A secure element, reached through its connection.
 */
public final class SecureElement {

    private final SecureElementConnection connection;

    public SecureElement(SecureElementConnection connection) {
        this.connection = connection;
    }

    public SecureElementConnection getConnection() {
        return connection;
    }
}
