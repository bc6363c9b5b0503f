package app.applet;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.encoders.Base64;

/**
 * Ciphertext with its IV (or nonce) and the alias of the key it was made with. Stored as text,
 * in one of two formats: FIRST is Base64, SECOND is hex.
 */
public final class EncryptedData {

    public enum Format {
        FIRST,
        SECOND
    }

    private final byte[] data;
    private final byte[] iv;
    private final String keyAlias;

    public EncryptedData(byte[] data, byte[] iv, String keyAlias) {
        // The arrays are kept and returned without copying, so changing one changes this object.
        this.data = data;
        this.iv = iv;
        this.keyAlias = keyAlias;
    }

    public EncryptedData(String data, Format dataFormat, String iv, Format ivFormat, String keyAlias) {
        this(fromText(data, dataFormat), fromText(iv, ivFormat), keyAlias);
    }

    private static byte[] fromText(String text, Format format) {
        // A null text stays null, and toText maps null back to null, so an absent IV survives a
        // round trip.
        if (text == null) {
            return null;
        }
        // Any format other than FIRST, null included, is read as hex.
        return format == Format.FIRST ? Base64.decode(text) : HexUtils.toBytes(text);
    }

    private static String toText(byte[] bytes, Format format) {
        if (bytes == null) {
            return null;
        }
        // Must be read back with the same format it was written in; Base64 text is not valid hex.
        return format == Format.FIRST ? Base64.toBase64String(bytes) : HexUtils.toHex(bytes);
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getCipherText(Format format) {
        return toText(data, format);
    }

    public String getIv(Format format) {
        return toText(iv, format);
    }
}
