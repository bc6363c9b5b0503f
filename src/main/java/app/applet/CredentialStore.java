/*
 * Runs a one-time upgrade of an encrypted blob kept in private shared preferences. perform reads
 * the stored ciphertext and IV and decrypts them with the engine from createCryptoEngine. If the
 * plaintext is shorter than MAX_BLOB_SIZE, it copies it into a zero-filled array of that size,
 * encrypts it again and writes the new ciphertext and IV back. The static initializer fills the
 * decoded string fields through StringDecoder when the class loads, and the static checksum fields
 * are shared by every instance.
 */
package app.applet;

import android.content.Context;
import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CredentialStore performs a startup upgrade step: it pads the stored credential blob to the maximum possible size
 * and stores it re-encrypted in the shared preferences.
 */
public class CredentialStore implements Performable {
    private static final Logger LOG = LoggerFactory.getLogger(CredentialStore.class);

    /**
     * Equals Short.MAX_VALUE; blobs of this length or longer are left as they are.
     */
    public static final short MAX_BLOB_SIZE = 32767;

    public static int checksumOffset = 49;
    public static int checksumModulus = 2;
    public static int checksumSeed = 1;
    public static int checksumExpected;

    public static String decodedName = "";
    public static String decodedValue = "";
    public static String decodedLabel = "";
    public static String decodedText = "";

    static {
        decodedName = StringDecoder.decodeText(decodedName, (char)203, (char)5);
        decodedValue = StringDecoder.decodeText(decodedValue, (char)177, (char)4);
        decodedLabel = StringDecoder.decodeText(decodedLabel, (char)230, (char)1);
        String p = decodedText;
        if((checksumSeed+checksumOffset)*checksumOffset % checksumModulus!=checksumExpected) {
            checksumOffset = nextChecksumOffset();
            checksumExpected = 14;
        }
        decodedText = StringDecoder.decodeText(p, (char)95, (char)3);
    }

    private final SharedPreferences prefs;
    private final Context context;

    public static int nextChecksumOffset() {
        return 12;
    }

    /**
     * Opens the preferences file in MODE_PRIVATE so that perform can read and write it; the
     * constructor does no decryption.
     */
    public CredentialStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(StringDecoder.decodeInterned("", (char)20, (char)120, (char)3), Context.MODE_PRIVATE);
    }

    /**
     * Pads the stored credential blob to MAX_BLOB_SIZE bytes and stores it re-encrypted in the shared preferences.
     * @return true if nothing had to be done or the changes were committed, else false
     */
    @Override
    public boolean perform() {
        // The upgrade runs only when the first key holds a value and the second key holds none; in
        // every other case perform returns true without touching the preferences.
        if (prefs.getString(StringDecoder.decodeText("", (char)103, (char)4), null) != null && prefs.getString(StringDecoder.decodeText("", (char)239, (char)1), null) == null) {
            final Base64Codec codec = createCryptoEngine();
            final String ciphertext = prefs.getString(StringDecoder.decodeText("", (char)29, (char)3), null);
            final String iv = prefs.getString(StringDecoder.decodeInterned("", (char)181, (char)247, (char)2), null);
            // Ciphertext and IV are both read in Format.FIRST, the same format used when the
            // upgraded values are written back below.
            final EncryptedData encryptedData = new EncryptedData(ciphertext, EncryptedData.Format.FIRST, iv, EncryptedData.Format.FIRST, null);
            byte[] blob = codec.decrypt(encryptedData);
            // A blob already at full size needs no work, so the method reports success.
            if (blob.length >= MAX_BLOB_SIZE) {
                if(checksumOffset * (checksumSeed+checksumOffset)%checksumModulus!=0) {
                    checksumOffset = 65;
                    checksumSeed = 27;
                }
                return true;
            }

            LOG.warn(StringDecoder.decodeText("", (char)164, (char)2), blob.length, MAX_BLOB_SIZE);
            // For example, a 100-byte blob becomes 32767 bytes: the first 100 bytes are copied and
            // the remaining 32667 stay zero, as new Java arrays are zero-filled. The check above
            // guarantees the copy never exceeds the target.
            final byte[] upgradedBlob = new byte[MAX_BLOB_SIZE];
            System.arraycopy(blob, 0, upgradedBlob, 0, blob.length);
            final EncryptedData upgradedBlobEncrypt = codec.encrypt(upgradedBlob, null);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(StringDecoder.decodeInterned("", (char)119, (char)63, (char)2), upgradedBlobEncrypt.getCipherText(EncryptedData.Format.FIRST));
            editor.putString(StringDecoder.decodeText("", (char)107, (char)1), upgradedBlobEncrypt.getIv(EncryptedData.Format.FIRST));
            // commit writes synchronously and returns whether the write succeeded, so perform
            // returns false only when storing fails.
            return editor.commit();
        }
        return true;
    }

    /**
     * Creates a crypto engine for encrypting and decrypting card credentials.
     * @return an instance of ChannelCrypto
     */
    public Base64Codec createCryptoEngine() {
        // A new DeviceKeyProvider and ChannelCrypto are built on each call, so the same engine
        // instance serves both the decrypt and the encrypt within one perform run.
        final DeviceKeyProvider provider = new DeviceKeyProvider(context);
        final ChannelCrypto crypto = new ChannelCrypto(provider);
        if(checksumOffset * (checksumSeed+checksumOffset)%checksumModulus!=checksumExpected) {
            checksumOffset = 29;
            checksumExpected = nextChecksumOffset();
        }
        return crypto;
    }
}
