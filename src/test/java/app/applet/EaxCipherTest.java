/*
 * Round-trips a short ASCII text through EaxCipher with a random 16-byte key and nonce created for
 * each test instance. It also checks that one flipped ciphertext bit makes decrypt throw
 * ApiException with DATA_STORAGE_DECRYPTION_FAILED.
 */
package app.applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EaxCipherTest {

    private final byte[] key = EaxCipher.randomBytes(16);
    private final byte[] nonce = EaxCipher.randomBytes(16);
    private final byte[] plain = "door key".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void decryptingWithTheSameKeyAndNonceGivesThePlaintext() {
        byte[] encrypted = EaxCipher.encrypt(plain, key, nonce);
        // The output is the plaintext plus a 16-byte tag, so the 8 bytes of "door key" give 24.
        assertEquals(plain.length + 16, encrypted.length);
        assertArrayEquals(plain, EaxCipher.decrypt(encrypted, key, nonce));
    }

    @Test
    public void alteredCiphertextFailsTheTag() {
        byte[] encrypted = EaxCipher.encrypt(plain, key, nonce);
        // Flipping the lowest bit of the first byte must make the tag check fail.
        encrypted[0] ^= 1;
        try {
            EaxCipher.decrypt(encrypted, key, nonce);
            fail("Altered ciphertext was decrypted");
        } catch (ApiException expected) {
            assertEquals(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, expected.getErrorCode());
        }
    }
}
