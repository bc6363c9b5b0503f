package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/**
 * Entry point of the SDK: initialized once per process, it gives the keys and the reader
 * connection controller.
 */
public final class MobileKeysApi {

    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private volatile boolean initialized;
    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    private MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the SDK up; a second call while initialized changes nothing.
     */
    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @throws IllegalStateException while the SDK is not initialized
     */
    public synchronized MobileKeys getMobileKeys() {
        checkInitialized();
        return mobileKeys;
    }

    /**
     * @throws IllegalStateException while the SDK is not initialized
     */
    public synchronized ReaderConnectionController getReaderConnectionController() {
        checkInitialized();
        return readerConnectionController;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Mobile Keys SDK is not initialized");
        }
    }
}
