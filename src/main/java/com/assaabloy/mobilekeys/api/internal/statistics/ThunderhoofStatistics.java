package com.assaabloy.mobilekeys.api.internal.statistics;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.google.gson.Gson;

import java.util.Map;

/**
 * What the statistics service knows of this device model: the opening types (and "NFC") verified
 * on it, and the RSSI sensitivity it needs. As JSON:
 * {"verified": {"PROXIMITY": true, "NFC": false}, "rssiSensitivity": "NORMAL"}.
 */
public final class ThunderhoofStatistics {

    private static final String NFC = "NFC";

    private final Map<String, Boolean> verified;
    private final String rssiSensitivity;

    public ThunderhoofStatistics(Map<String, Boolean> verified, String rssiSensitivity) {
        this.verified = verified;
        this.rssiSensitivity = rssiSensitivity;
    }

    public static ThunderhoofStatistics fromJson(String json) {
        return new Gson().fromJson(json, ThunderhoofStatistics.class);
    }

    private boolean isVerified(String name) {
        return verified != null && Boolean.TRUE.equals(verified.get(name));
    }

    public boolean supportsNfc() {
        return isVerified(NFC);
    }

    public boolean supportsOpeningType(OpeningType openingType) {
        return isVerified(openingType.name());
    }

    /**
     * @return the sensitivity named, NORMAL when none or an unknown one is
     */
    public RssiSensitivity rssiCompensation() {
        for (RssiSensitivity sensitivity : RssiSensitivity.values()) {
            if (sensitivity.name().equals(rssiSensitivity)) {
                return sensitivity;
            }
        }
        return RssiSensitivity.NORMAL;
    }
}
