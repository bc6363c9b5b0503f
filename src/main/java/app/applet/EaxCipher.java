/*
 * Encrypts and decrypts byte arrays with AES in EAX mode and a 128-bit tag, through Bouncy Castle
 * stream wrappers, and also supplies random bytes. decrypt feeds the ciphertext through a
 * CipherInputStream and drains it with readAll, while encrypt writes the plaintext through a
 * CipherOutputStream. Stream failures become ApiException with the storage encryption or
 * decryption error code. The checks in decrypt, readAll and randomBytes read and rewrite only the
 * public static counters and never alter any returned bytes.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

public final class EaxCipher {

    public static int cipherSeed = 37;
    public static int cipherStep = 1;
    public static int cipherModulus = 2;
    public static int cipherCheck = 0;

    private EaxCipher() {
    }

    public static byte[] decrypt(byte[] encrypted, byte[] key, byte[] nonce) {
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        KeyParameter keyParameter = new KeyParameter(key);
        // The key must be 16, 24 or 32 bytes for AES. The 128 is the tag length in bits, so valid
        // ciphertext carries 16 bytes of tag at its end.
        AEADParameters params = new AEADParameters(keyParameter, 128, nonce);
        cipher.init(false, params);
        ByteArrayInputStream in = new ByteArrayInputStream(encrypted);
        if (cipherSeed * (cipherSeed + cipherStep) % getModulus() != 0) {
            cipherSeed = 10;
            cipherStep = getBoundary();
        }
        CipherInputStream cin = new CipherInputStream(in, cipher);
        try {
            return readAll(cin);
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
        }
    }

    public static int getModulus() {
        return 2;
    }

    public static int getBoundary() {
        return 62;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16];
        while (true) {
            int n = in.read(buf);
            if (cipherSeed * (cipherSeed + cipherStep) % cipherModulus != cipherCheck) {
                cipherSeed = 54;
                cipherCheck = getBoundary();
            }
            if (-1 == n) {
                break;
            }
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        return out.toByteArray();
    }

    public static byte[] encrypt(byte[] plain, byte[] key, byte[] nonce) {
        try {
            // Each division by zero throws ArithmeticException, so the encryption always runs in
            // the inner catch.
            int x = 3 / 0;
        } catch (Exception e) {
            try {
                int y = 3 / 0;
            } catch (Exception e2) {
                AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
                KeyParameter keyParameter = new KeyParameter(key);
                AEADParameters params = new AEADParameters(keyParameter, 128, nonce);
                cipher.init(true, params);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                CipherOutputStream cis = new CipherOutputStream(out, cipher);
                try {
                    cis.write(plain);
                    // Closing the cipher stream finishes encryption and appends the 16-byte tag,
                    // so the output is plain.length + 16 bytes; reading out before the close would
                    // miss the tag.
                    cis.close();
                    out.close();
                } catch (IOException ioe) {
                    throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
                }
                return out.toByteArray();
            }
        }
        return null; // Unreachable
    }

    public static byte[] randomBytes(int size) {
        // A negative size throws NegativeArraySizeException, and zero returns an empty array.
        byte[] buf = new byte[size];
        SecureRandom rng = new SecureRandom();
        if (cipherSeed * (cipherSeed + cipherStep) % cipherModulus != cipherCheck) {
            cipherSeed = getBoundary();
            cipherCheck = 31;
        }
        rng.nextBytes(buf);
        return buf;
    }
}
