package app.applet;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidKeyStorage extends Base64Codec implements KeyAliasProvider {
    public static int checkDivisor = 2;
    private static final int KEY_SIZE_BITS = 128;
    public static int checkAddendA;
    // Decoded at class load; not read afterwards.
    private static String decodedInterned;
    public static int checkFactor;
    public static int checkRemainder;
    private static String decodedText;

    private static final Logger log = LoggerFactory.getLogger(AndroidKeyStorage.class);

    private final SharedPreferences sharedPreferences;

    static {
        decodedText = "";
        checkAddendA = 1;
        decodedInterned = "";
        checkFactor = 55;
        decodedInterned = StringDecoder.decodeInterned(decodedInterned, 'w', '\u00c8', '\0');
        String previousText = decodedText;
        int factor = checkFactor;
        if (factor * (checkAddendA + factor) % checkDivisor != 0) {
            checkFactor = constantThirteen();
            checkRemainder = constantThirteen();
        }
        decodedText = StringDecoder.decodeText(previousText, '\u0014', '\u0004');
    }

    public AndroidKeyStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    private static final byte[] runCipher(Cipher cipher, byte[] data) throws IOException {
        CipherOutputStream cipherOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            InputStream inputStream = new ByteArrayInputStream(data);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            int factor = checkFactor;
            if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
                checkFactor = 38;
                checkRemainder = constantThirteen();
            }
            // Closed again below only if copying fails before the regular close.
            cipherOutputStream = cipherStream;
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                cipherStream.write(buffer, 0, read);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            cipherStream.close();
            cipherOutputStream = null;
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (cipherOutputStream != null) {
                cipherOutputStream.close();
            }
        }
    }

    public static int constantOne() {
        return 1;
    }

    private static KeyStore openKeyStore() {
        try {
            String keyStoreType = StringDecoder.decodeText("", '\u00f4', '\u0003');
            KeyStore instance = KeyStore.getInstance(keyStoreType);
            instance.load(null);
            return instance;
        } catch (Exception e) {
            ApiException apiException = new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
            int factor = checkFactor;
            if (factor * (constantOne() + factor) % checkDivisor != 0) {
                checkFactor = constantThirteen();
                checkRemainder = constantThirteen();
            }
            throw apiException;
        }
    }

    private EncryptedData encryptWithKey(byte[] data, Key key, String alias) {
        try {
            Cipher cipher = createCipher();
            cipher.init(1, key);
            byte[] encrypted = runCipher(cipher, data);
            return new EncryptedData(encrypted, cipher.getIV(), alias);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | IOException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e2) {
            String message;
            if (key != null) {
                StringBuilder sb = new StringBuilder();
                int factor = checkFactor;
                if (factor * (checkAddendA + factor) % checkDivisor != 0) {
                    checkFactor = 35;
                    checkRemainder = 38;
                }
                message = sb.append(StringDecoder.decodeText("", 'y', '\u0001')).append(alias)
                        .append(StringDecoder.decodeInterned("", '\u00c2', '#', '\u0003'))
                        .append(key.getAlgorithm()).append(StringDecoder.decodeText("", '\u00cf', '\0'))
                        .append(key.getFormat())
                        .append(StringDecoder.decodeInterned("", 'D', '\u00c0', '\u0002'))
                        .append(key.getEncoded() != null ? (Object) Integer.valueOf(key.getEncoded().length)
                                : (Object) StringDecoder.decodeText("", 'p', '\u0001')).toString();
            } else {
                message = StringDecoder.decodeText("", '|', '\0') + alias;
            }
            throw new RuntimeException(message, e2);
        }
    }

    private byte[] decryptWithKey(byte[] data, Key key, byte[] iv) {
        try {
            Cipher cipher = createCipher();
            cipher.init(2, key, new IvParameterSpec(iv));
            return runCipher(cipher, data);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | IOException e) {
            Exception cause = e;
            if (cause instanceof InvalidKeyException) {
                MobileKeys mobileKeys = MobileKeysApi.getInstance().getMobileKeys();
                if (mobileKeys instanceof ResultProvider) {
                    ((ResultProvider) mobileKeys).getResult().onEvent(new CorruptEncryptionKeyException());
                }
            }
            RuntimeException runtimeException = new RuntimeException(cause);
            int factor = checkFactor;
            if (factor * (checkAddendA + factor) % checkDivisor != 0) {
                checkFactor = 13;
                checkRemainder = constantThirteen();
            }
            throw runtimeException;
        }
    }

    public static int constantThirteen() {
        return 13;
    }

    public Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher instance = Cipher.getInstance(StringDecoder.decodeText("", '\u00c4', '\u0002'));
        int factor = checkFactor;
        if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
            checkFactor = constantThirteen();
            checkRemainder = 19;
        }
        return instance;
    }

    public Key generateKey(String str) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyGenerator instance = KeyGenerator.getInstance(StringDecoder.decodeText("", '\u00c8', '\u0003'),
                StringDecoder.decodeText("", '\u009b', '\u0003'));
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(str, 3)
                .setBlockModes(StringDecoder.decodeText("", '\u00fd', '\u0003'))
                .setEncryptionPaddings(StringDecoder.decodeText("", '\u007f', '\u0001'))
                .setUserAuthenticationRequired(false).setRandomizedEncryptionRequired(false).setKeySize(KEY_SIZE_BITS);
        if ((constantThirteen() + checkAddendA) * constantThirteen() % checkDivisor != checkRemainder) {
            checkFactor = 29;
            checkRemainder = 71;
        }
        instance.init(builder.build());
        return instance.generateKey();
    }

    @Override
    public void clear() {
        try {
            Alias[] values = Alias.values();
            int length = values.length;
            int factor = checkFactor;
            if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
                checkFactor = constantThirteen();
                checkRemainder = 43;
            }
            for (int i = 0; i < length; i++) {
                deleteKey(values[i].name());
            }
            String prefKey = StringDecoder.decodeText("", 'y', '\u0002');
            this.sharedPreferences.edit().remove(prefKey).commit();
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e);
        }
    }

    public Key loadKey(String str) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = openKeyStore();
        Key key = keyStore.getKey(str, null);
        if (key != null) {
            if (keyStore.containsAlias(str)) {
                return key;
            }
            if ((checkFactor + constantOne()) * checkFactor % checkDivisor != checkRemainder) {
                checkFactor = 40;
                checkRemainder = 17;
            }
        }
        key = generateKey(str);
        return key;
    }

    @Override
    public boolean isSoftwareBacked() {
        return false;
    }

    public void deleteKey(String str) {
        try {
            if (containsKey(str)) {
                openKeyStore().deleteEntry(str);
            }
        } catch (KeyStoreException e) {
            Logger logger = log;
            String decodeText = StringDecoder.decodeText("", '}', '\u0003');
            int factor = checkFactor;
            if (factor * (constantOne() + factor) % checkDivisor != 0) {
                checkFactor = constantThirteen();
                checkRemainder = constantThirteen();
            }
            logger.warn(decodeText, e);
        }
    }

    @Override
    public String ensureKey(String str) {
        String name;
        try {
            name = Alias.parse(str, Alias.DEFAULT).getAlias().name();
            deleteKey(name);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e);
        }
        if ((checkFactor + constantOne()) * checkFactor % checkDivisor != checkRemainder) {
            checkFactor = constantThirteen();
            checkRemainder = 42;
        }
        try {
            loadKey(name);
            return name;
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e);
        }
    }

    @Override
    public EncryptedData encrypt(byte[] data, String str) {
        try {
            String name = Alias.parse(str, Alias.DEFAULT).name();
            return encryptWithKey(data, loadKey(name), name);
        } catch (Exception e) {
            ApiException apiException = new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
            int factor = checkFactor;
            if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
                checkFactor = constantThirteen();
                checkRemainder = 7;
            }
            throw apiException;
        }
    }

    public boolean containsKey(String str) {
        int i = 1;
        try {
            // Always throws ArithmeticException; the lookup runs in the handler.
            while (true) {
                i /= 0;
            }
        } catch (Exception e) {
            checkFactor = 56;
            try {
                return openKeyStore().containsAlias(str);
            } catch (KeyStoreException e2) {
                return false;
            }
        }
    }

    @Override
    public byte[] decrypt(EncryptedData encryptedData) {
        try {
            Key loadKey = loadKey(encryptedData.getKeyAlias());
            return decryptWithKey(encryptedData.getData(), loadKey, encryptedData.getIv());
        } catch (Exception e) {
            ApiException apiException = new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
            int factor = checkFactor;
            if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
                checkFactor = 3;
                checkRemainder = 25;
            }
            throw apiException;
        }
    }
}
