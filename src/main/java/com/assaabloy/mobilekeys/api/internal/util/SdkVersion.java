package com.assaabloy.mobilekeys.api.internal.util;

/**
 * Version of this SDK, as reported to the key service and the statistics service.
 */
public final class SdkVersion {

    private static final String API_VERSION = "1.0";

    private SdkVersion() {
    }

    public static String getApiVersion() {
        return API_VERSION;
    }
}
