package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.Set;

/**
 * Which ways of opening are known to work on this device model.
 */
public interface DeviceEligibility {

    boolean bleVerified();

    boolean nfcVerified();

    RssiSensitivity recommendedRssiSensitivity();

    boolean supportsSeamless();

    boolean supportsTap();

    boolean supportsTwistAndGo();

    /**
     * The Bluetooth opening types verified for this device model; the other methods report single
     * capabilities.
     */
    Set<OpeningType> verifiedBleOpeningTypes();
}
