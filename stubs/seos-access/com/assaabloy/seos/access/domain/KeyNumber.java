/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: key numbers.
 */
package com.assaabloy.seos.access.domain;

/**
 * Number of a key within an ADF.
 */
public enum KeyNumber {
    KEY_0,
    KEY_1,
    KEY_2
}
