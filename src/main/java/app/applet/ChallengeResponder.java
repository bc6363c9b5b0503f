package app.applet;

import java.security.SecureRandom;

/**
 * Key material held in memory only, new for each instance; what it protects ends with it.
 */
public class ChallengeResponder extends KeyMaterialSource {

    private byte[] keyMaterial = newKey();

    private static byte[] newKey() {
        byte[] key = new byte[BLOCK_SIZE];
        new SecureRandom().nextBytes(key);
        return key;
    }

    @Override
    public byte[] getKeyMaterial() {
        // A copy, so a caller writing into the array does not change the key.
        return keyMaterial.clone();
    }

    @Override
    public void resetState() {
        // A new random key; whatever the old one protected cannot be recovered through this
        // instance.
        keyMaterial = newKey();
    }
}
