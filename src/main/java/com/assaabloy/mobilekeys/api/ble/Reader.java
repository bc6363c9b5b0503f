package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

import app.applet.ReaderCapabilities;

/**
 * A reader seen in Bluetooth scans: its address, name, what it advertises and its signal.
 */
public abstract class Reader {

    /**
     * Whether the signal of the reader grows, falls or holds.
     */
    public enum Movement {
        STATIC,
        TOWARDS,
        AWAY
    }

    private final String address;
    private String name;
    /**
     * Must not be null: protocolVersion and supportsOpeningType read it unchecked.
     */
    protected final ReaderCapabilities advertisementPackage;

    protected Reader(String address, String name, ReaderCapabilities advertisementPackage) {
        this.address = address;
        this.name = name;
        this.advertisementPackage = advertisementPackage;
    }

    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    /**
     * The name may change after construction; the address never does.
     */
    protected void setName(String name) {
        this.name = name;
    }

    public ReaderVersion protocolVersion() {
        return advertisementPackage.getReaderVersion();
    }

    /**
     * True when the reader is enabled and advertises the opening type.
     */
    public boolean supportsOpeningType(OpeningType openingType) {
        // A disabled reader supports no opening type, whatever bits it advertises.
        return advertisementPackage.isEnabled() && advertisementPackage.supportsOpeningType(openingType);
    }

    public abstract int rssi();

    public abstract int normalizedFilteredRssi();

    public abstract long lastScan();

    public abstract List<Long> scanHistory();

    public abstract Movement getMovement();

    @Override
    public String toString() {
        return "Reader{" + address + ", " + name + ", rssi " + rssi() + "}";
    }
}
