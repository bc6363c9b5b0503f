package com.assaabloy.mobilekeys.api.ble;

/**
 * Protocol version a reader advertises: V0, V1, or a version this SDK does not know (V1NA).
 */
public enum ReaderVersion {
    V0,
    V1,
    V1NA
}
