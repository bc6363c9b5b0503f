/*
 * Turns raw BLE advertisement bytes into a reader description. The constructor builds a table of
 * per-id capability bases from configured byte packages. parsePackage walks the advertisement's
 * objects through FragmentInputStream and keeps the last 16-byte UUID, name and manufacturer
 * capability block it sees. parseManufacturerData picks its base from that table by a
 * little-endian id. Failures fall back to DEFAULT_UUID, DEFAULT_INFO and an empty name, or to the
 * values already read.
 */
package app.applet;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser for BLE advertisement packages
 */
public class BleAdvertisementParser {
    private static final Logger log = LoggerFactory.getLogger(BleAdvertisementParser.class);
    /**
     * Advertising data type codes from the Bluetooth advertising format; objects with any other
     * tag are skipped.
     */
    private final static byte ADV_TYPE_FULL_NAME = 0x09;
    private final static byte ADV_TYPE_SHORT_NAME = 0x08;
    private final static byte ADV_TYPE_UUID128 = 0x07;
    private final static byte ADV_TYPE_MANUFACTURER_DATA = (byte) 0xFF;
    private final static byte RSSI_MIN_DEFAULT = (byte) 0xD8;
    private final static byte RSSI_MAX_DEFAULT = (byte) 0xBF;
    private final static byte RSSI_THRESHOLD = (byte) 0xCE;

    /**
     * Used when manufacturer data is absent, when parsing fails or when an id has no entry, and as
     * the base for each configured package.
     */
    public static final ReaderCapabilities DEFAULT_INFO =
            new ReaderCapabilities((byte) -1, RSSI_MIN_DEFAULT, RSSI_MAX_DEFAULT, RSSI_THRESHOLD, false, Collections.emptySet());
    public static final UUID DEFAULT_UUID = UUID.fromString("ff29052e-75b8-40cb-b41c-2404a5a31a53");

    public SparseArray<ReaderCapabilities> infosById = new SparseArray<>();

    /**
     * @param blePackages capability data keyed by id
     */
    public BleAdvertisementParser(SparseArray<byte[]> blePackages) {
        // Id 0x12E is seeded first; SparseArray.append falls back to put for a key that is not
        // larger than the last one, so a configured package with the same id replaces this entry.
        infosById.append(0x12E, DEFAULT_INFO);
        for (int i = 0; i < blePackages.size(); i++) {
            int id = blePackages.keyAt(i);
            byte[] data = blePackages.valueAt(i);
            // Each package is parsed with DEFAULT_INFO as its base, not with the seeded entry.
            ReaderCapabilities info = ReaderCapabilities.parse(data, DEFAULT_INFO);
            infosById.append(id, info);
        }
    }

    // Lock UUID from BLE package, stored little endian with the least significant half first
    private static UUID parseLockUuid(byte[] uuidBytes) {
        // Example: bytes 00 to 0F give least bits 0x0706050403020100 and most bits
        // 0x0F0E0D0C0B0A0908; at least 16 bytes are needed.
        ByteBuffer bb = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
        long leastSigBits = bb.getLong();
        long mostSigBits = bb.getLong();

        return new UUID(mostSigBits, leastSigBits);
    }

    /**
     * Parse advertised UUID
     * @param data advertisement package
     * @return reader UUID from package or default UUID
     */
    public static UUID parseAdvertisedUuid(final byte[] data) {
        UUID uuid = DEFAULT_UUID;
        try {
            FragmentInputStream packages = new FragmentInputStream(data);
            while (true) {
                AdvertisementObject o = packages.readObject();
                if (o == null) {
                    // No more adv objects
                    break;
                }
                if (o.getTag() == ADV_TYPE_UUID128 && (o.getValue().length == 16)) {
                    uuid = parseLockUuid(o.getValue());
                }
            }
        } catch (Exception e) {
            // The UUID found before the exception is kept, so a truncated packet can still yield
            // an earlier UUID.
            log.warn("Failed to parse advertisement package");
        }
        return uuid;
    }

    // Lock name decoded with the platform default charset
    public static String decodeText(byte[] bs) {
        return new String(bs);
    }

    /**
     * Parse BLE advertisement package
     * @param data advertisement package
     * @return parsed {@link ReaderDescriptor}, BLE information and UUID
     */
    public ReaderDescriptor parsePackage(final byte[] data) {
        // Each field starts at its fallback and is overwritten by every matching object in order,
        // so later objects win.
        UUID uuid = DEFAULT_UUID;
        ReaderCapabilities capabilities = DEFAULT_INFO;
        String name = "";
        try {
            FragmentInputStream packages = new FragmentInputStream(data);
            while (true) {
                AdvertisementObject o = packages.readObject();
                if (o == null) {
                    // No more adv objects
                    break;
                }
                switch (o.getTag()) {
                    case ADV_TYPE_UUID128:
                        if (o.getValue().length == 16) {
                            uuid = parseLockUuid(o.getValue());
                        }
                        break;
                    case ADV_TYPE_SHORT_NAME:
                    case ADV_TYPE_FULL_NAME:
                        name = decodeText(o.getValue());
                        break;
                    case ADV_TYPE_MANUFACTURER_DATA:
                        capabilities = parseManufacturerData(o.getValue());
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {
            log.warn("Failed to parse advertisement package");
        }
        return new ReaderDescriptor(uuid, capabilities, name);
    }

    public ReaderCapabilities parseManufacturerData(byte[] data) {
        try {
            // The first two bytes are read big-endian and then swapped, giving a little-endian id:
            // bytes 0x2E 0x01 become 0x012E.
            Short id = Short.reverseBytes(ByteBuffer.wrap(data).getShort());
            return ReaderCapabilities.parse(data, infosById.get(id, DEFAULT_INFO));
        } catch (RuntimeException e) {
            // Fewer than two bytes raise BufferUnderflowException, and any RuntimeException from
            // ReaderCapabilities.parse ends here too, returning DEFAULT_INFO rather than the id's
            // base.
            return DEFAULT_INFO;
        }
    }
}
