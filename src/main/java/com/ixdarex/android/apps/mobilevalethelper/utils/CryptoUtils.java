package com.ixdarex.android.apps.mobilevalethelper.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of text, with the key taken straight from the password bytes.
 */
public class CryptoUtils {
    public static final String TAG = "CryptoUtils";
    private static Cipher cipher;
    private static byte[] IV ;


    private static void initCipher(String password) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            UnsupportedEncodingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The password's UTF-8 length must be a valid AES key size (16, 24 or 32 bytes), or init
        // throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"),"AES");
        // the password bytes are used directly as the key; the cipher picks a random IV
            cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    /**
     * Returns 16 bytes from SecureRandom.
     */
    private static byte[] createRandomSalt(){

        Random r = new SecureRandom();
        byte[] saltBytes = new byte[16];
        r.nextBytes(saltBytes);
        return saltBytes;
    }

    // Returns the IV followed by the encrypted data
    public byte[] encrypt(String textToEncrypt, String password) throws UnsupportedEncodingException {


        try {
            byte[] dataToEncrypt = textToEncrypt.getBytes("UTF-8");

            initCipher(password);
            // The IV must be read after init and before doFinal, because the decrypting side needs
            // these leading bytes.
            byte[] IV = cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
            byte[] encrypted = cipher.doFinal(dataToEncrypt);
            byte[] combine = new byte[IV.length + encrypted.length];

            System.arraycopy(IV, 0, combine, 0, IV.length);
            System.arraycopy(encrypted, 0, combine, IV.length, encrypted.length);
            return combine;
        } catch (IllegalBlockSizeException ex) {
            // in case if the length of the data provided to a block cipher is incorrect
            DebugLog.e(TAG, "The length of data provided to a block cipher is incorrect " + ex);
        } catch (BadPaddingException ex) {
            // in case if the input data but the data is not padded properly
            DebugLog.e(TAG, "The input data but the data is not padded properly "+ ex);
        } catch (Exception ex) {
            // other exceptions not related to cryptography processing
            ex.printStackTrace();
        }

        return null;
    }
}
