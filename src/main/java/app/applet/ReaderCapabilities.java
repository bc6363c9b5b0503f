/*
 * Holds what a reader advertises: a format version, an enabled flag, the opening types it supports
 * and its timings. parse builds an instance from raw bytes, and on any unknown format or read
 * error it returns the caller's default.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.ReaderVersion;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Set;

public class ReaderCapabilities {
    /**
     * Compared against the first two bytes read little-endian, which is why the short is
     * byte-reversed after the big-endian getShort.
     */
    public static final short PROTOCOL_MAGIC = 302;
    public static final int FLAG_NONE = 0;
    private static final int DEFAULT_SIZE = 4;
    private static final byte NIBBLE_HIGH_MASK = -16;
    private static final byte HIGH_BIT_MASK = Byte.MIN_VALUE;
    private byte version = 0;
    private boolean enabled = false;
    private ReaderTimings timings;
    private Set<OpeningType> supportedTypes;

    public ReaderCapabilities(byte version, int presenceDuration, int backOffTime, int cardRemovalTimeout, boolean enabled, Set<OpeningType> supportedTypes) {
        this.version = version;
        this.enabled = enabled;
        this.supportedTypes = supportedTypes;
        this.timings = new ReaderTimings(presenceDuration, backOffTime, cardRemovalTimeout);
    }

    public static ReaderCapabilities parse(byte[] bytes, ReaderCapabilities defaultInstance) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            short magic = Short.reverseBytes(buffer.getShort());
            if (magic == PROTOCOL_MAGIC) {
                // The version is the high nibble of the third byte, so a byte of 0x1X gives
                // version 1; any other version returns the default.
                byte version = (byte) ((buffer.get() & NIBBLE_HIGH_MASK) >>> 4);
                if (version == 1) {
                    return parseBodyV1(buffer, version);
                }
            }

            return defaultInstance;
        } catch (Exception e) {
            return defaultInstance;
        }
    }

    private static ReaderCapabilities parseBodyV1(ByteBuffer buffer, byte version) {
        Set<OpeningType> supportedTypes = EnumSet.noneOf(OpeningType.class);
        byte options = buffer.get();
        // A clear high bit means enabled.
        boolean enabled = (options & HIGH_BIT_MASK) == 0;

        for (OpeningType type : OpeningType.values()) {
            // A type counts as supported when its mask shares a set bit with the options byte and
            // the AND is positive.
            if ((type.supportedBitMask() & options) > 0) {
                supportedTypes.add(type);
            }
        }

        byte presenceDuration = buffer.get();
        byte backOffTime = buffer.get();
        byte cardRemovalTimeout = 0;
        // The card removal timeout is optional and stays 0 when the buffer ends after the back-off
        // byte.
        if (buffer.hasRemaining()) {
            cardRemovalTimeout = buffer.get();
        }

        return new ReaderCapabilities(version, presenceDuration, backOffTime, cardRemovalTimeout, enabled, EnumSet.copyOf(supportedTypes));
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ReaderTimings getTimings() {
        return this.timings;
    }

    public byte getVersion() {
        return this.version;
    }

    public ReaderVersion getReaderVersion() {
        // Version 1 maps to V1, 0 maps to V0, and every other value maps to V1NA.
        if (this.version == 1) {
            return ReaderVersion.V1;
        } else {
            return this.version == 0 ? ReaderVersion.V0 : ReaderVersion.V1NA;
        }
    }

    public boolean supportsOpeningType(OpeningType type) {
        return this.supportedTypes.contains(type);
    }
}
