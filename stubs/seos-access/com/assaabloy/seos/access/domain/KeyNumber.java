package com.assaabloy.seos.access.domain;

/**
 * Number of a key within an ADF.
 */
public enum KeyNumber {
    KEY_0,
    KEY_1,
    KEY_2
}
