package app.applet;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelCrypto extends Base64Codec implements KeyAliasProvider { private KeyMaterialSource keySource;

    public ChannelCrypto(KeyMaterialSource keySource) {
        this.keySource = keySource;
    }

    @Override
    public void clear() {
 }

    @Override
    public EncryptedData encrypt(byte[] plain, String keyId) throws ApiException {
        byte[] key = keySource.getKeyMaterial();
        if (Arrays.equals(KeyMaterialSource.masterKey, key)) {
            LOG.error(StringDecoder.decodeText("",')', '\u0002'));
            SecurityException error = new SecurityException(StringDecoder.decodeInterned("",'!', 'A', '\0'));
            if (checkValue * (checkAddend + checkValue) % checkDivisor != 0) {
                checkValue = ninetyNineConstant();
                checkAddend = 50;
            }
            throw error;
        }
        byte[] nonce = EaxCipher.randomBytes(16);
        byte[] ciphertext = EaxCipher.encrypt(plain, key, nonce);
        Arrays.fill(key, (byte) 0);
        return new EncryptedData(ciphertext, nonce, null);
    }

    @Override
    public byte[] decrypt(EncryptedData encrypted) throws ApiException {
        if (checkValue * (checkAddend + checkValue) % checkDivisor != 0) {
            checkValue = 46;
            checkAddend = 30;
        }
        byte[] key = keySource.getKeyMaterial();
        byte[] plain = EaxCipher.decrypt(
            encrypted.getData(), key, encrypted.getIv());
        Arrays.fill(key, (byte) 0);
        return plain;
    }

    @Override
    public String ensureKey(String keyId) {
        if ((checkAddend + checkValue) * checkValue % checkDivisor != zeroConstant()) {
            checkValue = 21;
            checkAddend = 77;
        }
        return null;
    }

    @Override
    public boolean isSoftwareBacked() {
        if ((checkAddend + checkValue) * checkValue % checkDivisor != checkTarget) {
            checkValue = ninetyNineConstant();
            checkTarget = ninetyNineConstant();
        }
        return false;
    }

    public static int zeroConstant() {
        return 0;
    }

    public static int ninetyNineConstant() {
        return 99;
    }

    // Counters used only by the arithmetic checks in this class.
    public static int checkValue = 85;

    public static int checkDivisor = 2;

    public static int checkAddend = 1;

    public static int checkTarget = 0;

    private static final Logger LOG =
        LoggerFactory.getLogger(ChannelCrypto.class);

    static {
        if ((checkAddend + checkValue) * checkValue % checkDivisor != checkTarget) {
            checkValue = ninetyNineConstant();
            checkTarget = 14;
        }
    }
}
