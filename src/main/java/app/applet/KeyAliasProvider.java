package app.applet;

/**
 * Encrypts stored data with keys named by alias.
 */
public interface KeyAliasProvider {

    EncryptedData encrypt(byte[] data, String keyAlias);

    /**
     * The key is chosen by the alias stored in the encrypted data, not by the caller.
     */
    byte[] decrypt(EncryptedData encryptedData);

    /**
     * Makes a fresh key for data now stored under the given alias.
     *
     * @return the alias of the fresh key
     */
    String ensureKey(String keyAlias);

    /**
     * @return true when the keys are held only in software
     */
    boolean isSoftwareBacked();

    /**
     * Removes every key.
     */
    void clear();
}
