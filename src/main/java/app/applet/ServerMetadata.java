/*
 * Holds server metadata: a version, a serial number and a KeyServiceEnvironment security level,
 * decoded from an ASN.1 sequence with Bouncy Castle. parse reads the leading version integer. Only
 * for version 1 does it read two more integers, the serial number and the security level code. Any
 * other version, and any IOException, becomes an ApiException with INTERNAL_ERROR. EMPTY acts as a
 * sentinel, and isValid compares against it by identity.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.domain.SeosTag;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

public class ServerMetadata {

    public static final SeosTag ACCESS_TAG = new SeosTag(0xFF01);

    public static final ServerMetadata EMPTY = new ServerMetadata(1, null, KeyServiceEnvironment.NONE);

    private final int version;
    private final KeyServiceEnvironment securityLevel;
    private final String serialNumber;

    public ServerMetadata(int version, String serialNumber, KeyServiceEnvironment securityLevel) {
        this.version = version;
        this.serialNumber = serialNumber;
        this.securityLevel = securityLevel;
    }

    public static ServerMetadata parse(byte[] value) {
        try {
            ASN1InputStream dIn = new ASN1InputStream(value);
            ASN1Sequence sequence = (ASN1Sequence) dIn.readObject();
            Enumeration<?> objects = sequence.getObjects();
            ASN1Integer version = (ASN1Integer) objects.nextElement();
            int ver = version.getValue().intValue();

            if (ver == 1) {
                ASN1Integer sn = (ASN1Integer) objects.nextElement();
                ASN1Integer secLev = (ASN1Integer) objects.nextElement();
                // getPositiveValue reads the integer as unsigned, so a single encoded byte 0xFF
                // yields the serial "255" instead of "-1".
                return new ServerMetadata(ver, String.valueOf(sn.getPositiveValue()), KeyServiceEnvironment.fromCode(secLev.getPositiveValue().intValue()));
            } else {
                throw new ApiException(InternalErrorCode.INTERNAL_ERROR, "Failed to parse server metadata, unknown version: " + ver);
            }
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e, "Failed to parse server metadata");
        }
    }

    public KeyServiceEnvironment getSecurityLevel() {
        return securityLevel;
    }

    /**
     * This is an identity check, so a separately built instance with the same fields as EMPTY
     * still counts as valid.
     */
    public boolean isValid() {
        return this != EMPTY;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getVersion() {
        return version;
    }
}
