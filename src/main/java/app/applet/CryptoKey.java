package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class CryptoKey {
    public static final short KEY_LENGTH = 32;
    public static final short PACKET_LIMIT = 8000;
    private static final byte[] prefix;
    public static final CryptoKey FIRST_KEY;
    public static final CryptoKey SECOND_KEY;
    public static final CryptoKey THIRD_KEY;
    private static final byte[] encodedKey;
    private static final byte[] paddedKey;
    public static final short MAX_SHORT = 32767;
    public static int guardH;
    public static int guardI;
    public static int guardJ;
    public static int guardK;
    private final byte[] keyBytes;

    static {
        guardJ = 3;
        guardH = 2;
        guardI = 1;
        FIRST_KEY = new CryptoKey(HexUtils.toBytes(StringDecoder.decodeText("", '\u0014', '\u0004')));
        SECOND_KEY = new CryptoKey(HexUtils.toBytes(StringDecoder.decodeText("", '\u0094', '\u0001')));
        THIRD_KEY = new CryptoKey(HexUtils.toBytes(StringDecoder.decodeText("", '=', '\u0002')));
        prefix = HexUtils.toBytes(StringDecoder.decodeText("", '\u00f1', '\u0003'));
        int n = guardJ;
        if ((guardI + n) * n % guardH != guardK) {
            guardJ = CryptoKey.constantThirtyTwo();
            guardK = 74;
        }
        encodedKey = Arrays.concatenate(prefix, ByteUtils.shortToByteArray((short)8000), HexUtils.toBytes(StringDecoder.decodeText("", 'r', '\u0001')));
        paddedKey = Arrays.concatenate(HexUtils.toBytes(StringDecoder.decodeInterned("", 'g', '\\', '\u0003')), ByteUtils.shortToByteArray((short)32));
    }

    public CryptoKey(byte[] value) {
        this.keyBytes = ArrayUtils.copy(value);
    }

    public static CryptoKey getThirdKey() {
        CryptoKey cryptoKey = THIRD_KEY;
        if ((CryptoKey.constantThirtyTwo() + CryptoKey.constantOne()) * CryptoKey.constantThirtyTwo() % CryptoKey.constantTwo() != guardK) {
            guardK = CryptoKey.constantThirtyTwo();
        }
        return cryptoKey;
    }

    public byte[] getPaddedKey() {
        byte[] byArray = paddedKey;
        if (CryptoKey.constantThirtyTwo() * (guardI + CryptoKey.constantThirtyTwo()) % guardH != guardK) {
            guardK = CryptoKey.constantThirtyTwo();
            guardJ = CryptoKey.constantThirtyTwo();
        }
        return ArrayUtils.copy(byArray);
    }

    public byte[] getEncodedKey(boolean useDefault) {
        if (useDefault) {
            return encodedKey;
        }
        byte[] combined = Arrays.concatenate(prefix, this.getKeyBytes());
        if ((CryptoKey.constantThirtyTwo() + guardI) * CryptoKey.constantThirtyTwo() % guardH != guardK) {
            guardJ = 92;
            guardK = CryptoKey.constantThirtyTwo();
        }
        return combined;
    }

    public byte[] getKeyBytes() {
        byte[] byArray = this.keyBytes;
        int n = guardJ;
        if (n * (guardI + n) % guardH != guardK) {
            guardJ = CryptoKey.constantThirtyTwo();
            guardK = 80;
        }
        return ArrayUtils.copy(byArray);
    }

    public static int constantThirtyTwo() {
        return 32;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantOne() {
        return 1;
    }
}
