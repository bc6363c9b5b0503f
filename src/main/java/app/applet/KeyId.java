package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

/**
 * Holds a key identifier of exactly eight bytes when built through parse.
 */
public final class KeyId {

    private static final byte PAD_BYTE = (byte) 0xff;
    private static final int KEY_LENGTH = 8;

    private byte[] keyBytes;

    /**
     * @param keyBytes key id bytes, copied
     */
    public KeyId(byte[] keyBytes) {
        this.keyBytes = ArrayUtils.copy(keyBytes);
    }

    /**
     * Extracts the key id value from the last octet string in the input.
     *
     * @param extensionValue ASN1 octet encoded key id
     * @return the key id without tag and length bytes, or an empty array
     */
    private static byte[] extractOctets(byte[] extensionValue) {
        byte[] keyIdBytes = new byte[] {};

        ASN1InputStream stream = null;
        try {
            stream = new ASN1InputStream(extensionValue);
            ASN1Primitive primitive;
            // The last octet string wins when several are present.
            while ((primitive = stream.readObject()) != null) {
                if (primitive instanceof DEROctetString) {
                    keyIdBytes = ((DEROctetString) primitive).getOctets();
                }
            }
        } catch (IOException done) {
            // ignore
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {}
            }
        }
        return keyIdBytes;
    }

    /**
     * Tries to parse a key id from a DER encoded ASN1 structure
     *
     * @param der DER encoded structure
     * @return null if no key id could be parsed
     */
    public static KeyId parse(byte[] der) {
        if (der == null) {
            return null;
        }
        byte[] derBytes = extractOctets(der);
        // Any length other than eight, including an empty result, is rejected with null.
        return derBytes.length == KEY_LENGTH ?
                new KeyId(derBytes) : null;
    }


    public String toHex() {
        return HexUtils.toHex(keyBytes);
    }

    /**
     * Throws on an empty key array; only instances from parse are sure to be non-empty.
     */
    public boolean endsWithPadByte() {
        return keyBytes[keyBytes.length - 1] == PAD_BYTE;
    }

    @Override
    public String toString() {
        return toHex();
    }
}
