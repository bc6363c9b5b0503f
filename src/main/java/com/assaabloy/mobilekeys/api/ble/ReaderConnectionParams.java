/*
 * An immutable holder of session settings that ScanConfiguration creates with fixed values: the
 * connection, idle, disconnection, APDU and APDU fragment timeouts, plus whether the MTU is
 * negotiated.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * Timeouts of a Bluetooth session with a reader, in milliseconds.
 */
public final class ReaderConnectionParams {

    private final int connectionTimeout;
    private final int idleTimeout;
    private final int disconnectionTimeout;
    private final int apduTimeout;
    private final int apduFragmentTimeout;
    /**
     * This is a flag rather than a timeout: it says whether the MTU is to be negotiated, and
     * ScanConfiguration passes false.
     */
    private final boolean negotiateMtu;

    /**
     * Arguments are stored as given, without any range check. ScanConfiguration passes 5000, 3000,
     * 2000, 5000 and 1000 milliseconds, in that order.
     */
    public ReaderConnectionParams(int connectionTimeout, int idleTimeout, int disconnectionTimeout,
                                  int apduTimeout, int apduFragmentTimeout, boolean negotiateMtu) {
        this.connectionTimeout = connectionTimeout;
        this.idleTimeout = idleTimeout;
        this.disconnectionTimeout = disconnectionTimeout;
        this.apduTimeout = apduTimeout;
        this.apduFragmentTimeout = apduFragmentTimeout;
        this.negotiateMtu = negotiateMtu;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public int getDisconnectionTimeout() {
        return disconnectionTimeout;
    }

    public int getApduTimeout() {
        return apduTimeout;
    }

    public int getApduFragmentTimeout() {
        return apduFragmentTimeout;
    }

    public boolean shouldNegotiateMtu() {
        return negotiateMtu;
    }
}
