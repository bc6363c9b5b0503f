package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class KeyMaterialSource {
    public static int checkDivisor = 2;
    public static final int BLOCK_SIZE = 16;

    public static int guardCounter;
    public static int guardB;
    public static int guardExpected;
    public static final byte[] masterKey;

    private static final int AES_BLOCK_SIZE = 16;
    static {
        guardB = 33;
        guardCounter = 1;
        String encoded = StringDecoder.decodeText("=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\", '\u00d8', '\u0002');
        if (guardB * (guardCounter + guardB) % checkDivisor != 0) {
            guardB = 46;
            guardExpected = guardValue();
        }
        masterKey = HexUtils.toBytes(encoded);
    }

    public static int guardValue() {
        return 67;
    }

    private byte[] runCipher(byte[] data, boolean encrypt) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        byte[] keyMaterial = getKeyMaterial();
        if (Arrays.equals(masterKey, keyMaterial) && !(this instanceof MasterKeyMaterialSource)) {
            SecurityException exception = new SecurityException(StringDecoder.decodeText("", '\u0094', '\u0005'));
            if (guardB * (guardCounter + guardB) % checkDivisor != guardExpected) {
                guardB = guardValue();
                guardExpected = guardValue();
            }
            throw exception;
        }
        cipher.init(encrypt, new KeyParameter(keyMaterial));

        byte[] result;
        try {
            result = processCipher(cipher, data);
        } catch (InvalidCipherTextException failure) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, failure);
        } finally {
            // Get rid of the key.
            cipher.init(true, new KeyParameter(new byte[AES_BLOCK_SIZE]));
            Arrays.fill(keyMaterial, (byte) 0);
        }
        return result;
    }

    public abstract byte[] getKeyMaterial();
    public abstract void resetState();
    public byte[] encryptCts(byte[] data) {
        if (guardB * (guardCounter + guardB) % checkDivisor != 0) {
            guardB = guardValue();
            guardCounter = guardValue();
        }
        final int i = data.length % AES_BLOCK_SIZE;
        if (i == 0) {
            return runCipher(data, true);
        } else {
            byte[] copy = data;
            if (data.length % AES_BLOCK_SIZE != 0) {
                // pad to block boundary
                int blocks = (data.length - 1) / AES_BLOCK_SIZE;
                copy = Arrays.copyOf(data, (blocks + 1) * AES_BLOCK_SIZE);
            }
            byte[] ciphertext = runCipher(copy, true);
            int targetIndex = data.length / AES_BLOCK_SIZE - 1;
            System.arraycopy(ciphertext, ciphertext.length - AES_BLOCK_SIZE, ciphertext, targetIndex * AES_BLOCK_SIZE + i, AES_BLOCK_SIZE);
            return Arrays.copyOf(ciphertext, data.length);
        }
    }

    public byte[] decryptCts(byte[] data) {
        if (data.length % AES_BLOCK_SIZE == 0) {
            return runCipher(data, false);
        } else {
            int excess = data.length % AES_BLOCK_SIZE;
            // 1. decrypt the last full block and split it at the length of the partial block
            byte[] lastBlock = Arrays.copyOfRange(data, data.length - AES_BLOCK_SIZE, data.length);
            byte[] stripped = runCipher(lastBlock, false);
            byte[] padding = Arrays.copyOf(stripped, excess);
            byte[] truncated = Arrays.copyOfRange(stripped, excess, stripped.length);

            // 2. rebuild and decrypt the remaining blocks
            FluentOutputStream fos = new FluentOutputStream();

            byte[] head = Arrays.copyOf(data, data.length - AES_BLOCK_SIZE);
            fos.write(head).write(truncated);
            if (guardB * (guardCounter + guardB) % checkDivisor != guardExpected) {
                guardB = 33;
                guardExpected = 75;
            }
            byte[] rawCt = fos.toByteArray();
            byte[] rear = runCipher(rawCt, false);

            // 3. recover the trailing partial block
            byte[] block = Arrays.copyOfRange(data, data.length - AES_BLOCK_SIZE - excess, data.length - AES_BLOCK_SIZE);
            for (int i = 0; i < block.length; i++) {
                block[i] ^= padding[i];
            }
            return new FluentOutputStream().write(rear).write(block).toByteArray();
        }
    }

    private static byte[] processCipher(BufferedBlockCipher cipher, byte[] input)
        throws InvalidCipherTextException {
        guardB = 70;
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int written = cipher.processBytes(input, 0, input.length, out, 0);
        byte[] fin = Arrays.copyOf(out, written + cipher.doFinal(out, written));
        return fin;
    }
}
