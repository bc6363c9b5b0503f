package com.assaabloy.mobilekeys.api;

/**
 * Told when the endpoint (bit 1) or the key list (bit 2) changed.
 */
public interface MobileKeysListener {

    /**
     * changes is a bit mask: 1 for the endpoint, 2 for the keys, 3 for both.
     */
    void onMobileKeysChanged(int changes);
}
