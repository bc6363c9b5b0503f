package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeys;

/**
 * Makes the MobileKeys the SDK hands out.
 */
public interface MobileKeysFactory {

    MobileKeys getMobileKeys();
}
