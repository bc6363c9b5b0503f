package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

/**
 * The GATT service a lock offers for one lock service code, and the characteristic APDUs go
 * through.
 */
public final class UuidPair {

    private static final UUID SERVICE_BASE = UUID.fromString("ff29052e-75b8-40cb-b41c-2404a5a30000");
    private static final UUID CHARACTERISTIC_BASE = UUID.fromString("ff29052f-75b8-40cb-b41c-2404a5a30000");

    private final UUID serviceUuid;
    private final UUID characteristicUuid;

    public UuidPair(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * The pair of a lock service code: the code in the last 16 bits of both base UUIDs.
     */
    public static UuidPair forLockServiceCode(int lockServiceCode) {
        return new UuidPair(withCode(SERVICE_BASE, lockServiceCode), withCode(CHARACTERISTIC_BASE, lockServiceCode));
    }

    private static UUID withCode(UUID base, int code) {
        // Both bases end in 0000, so the code shows as is: 0x1234 gives ...2404a5a31234. Negative
        // codes keep their low 16 bits, so -1 gives ffff.
        return new UUID(base.getMostSignificantBits(), base.getLeastSignificantBits() | (code & 0xFFFF));
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }
}
