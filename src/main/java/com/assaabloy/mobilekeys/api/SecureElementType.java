package com.assaabloy.mobilekeys.api;

/**
 * Where the keys are held: EMULATED is a secure element run in software inside the app.
 */
public enum SecureElementType {
    /**
     * The only value, so getSecureElementType cannot return anything else.
     */
    EMULATED
}
