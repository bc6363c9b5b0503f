package app.applet;

import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialStore2 {
    public static int guardE;
    public static int guardF;

    static {
        guardE = 2;
        guardF = 71;
        Logger classLogger = LoggerFactory.getLogger(CredentialStore2.class);
        try {
            int n = 43 / (guardE % 2);
        }
        catch (Exception e) {
            guardF = CredentialStore2.constantFiftyFour();
        }
        logger = classLogger;
    }
    private static final Logger logger;

    private CredentialStore2() {
    }

    public static boolean saveCredentials(Base64Codec sourceCrypto, Base64Codec destCrypto, SharedPreferences pref2) {
        logger.debug(StringDecoder.decodeInterned("", '\u008a', '\u00fd', '\u0002'), sourceCrypto.getClass().getSimpleName(), destCrypto.getClass().getSimpleName());
        String keyAlias = pref2.getString(StringDecoder.decodeText("", 'O', '\u0001'), null);
        EncryptedData oldEncryptedData = new EncryptedData(pref2.getString(StringDecoder.decodeInterned("", '-', 'C', '\u0001'), null), EncryptedData.Format.FIRST, pref2.getString(StringDecoder.decodeText("", '\u00d9', '\u0002'), null), EncryptedData.Format.FIRST, keyAlias);
        int n = guardF;
        if (n * (CredentialStore2.constantOne() + n) % guardE != 0) {
            guardF = CredentialStore2.constantFiftyFour();
            guardE = 14;
        }
        EncryptedData newEncryptedData = destCrypto.buildRequest(sourceCrypto.parseResponse(oldEncryptedData), keyAlias);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putString(StringDecoder.decodeInterned("", '\u001a', '\u0085', '\u0001'), newEncryptedData.getCipherText(EncryptedData.Format.FIRST));
        editor.putString(StringDecoder.decodeInterned("", '\b', 'I', '\u0001'), newEncryptedData.getIv(EncryptedData.Format.FIRST));
        editor.putString(StringDecoder.decodeText("", '\u009c', '\u0003'), newEncryptedData.getKeyAlias());
        String storedSecondPart = pref2.getString(StringDecoder.decodeText("", '\u00ba', '\u0004'), null);
        if (storedSecondPart != null) {
            String storedSecondValue = pref2.getString(StringDecoder.decodeText("", '\u00de', '\u0005'), null);
            EncryptedData newSecondData = destCrypto.encrypt(sourceCrypto.decrypt(new EncryptedData(storedSecondPart, EncryptedData.Format.SECOND, storedSecondValue, EncryptedData.Format.SECOND, keyAlias)), keyAlias);
            editor.putString(StringDecoder.decodeInterned("", '\u00c3', '\u0005', '\u0002'), newSecondData.getIv(EncryptedData.Format.FIRST));
            editor.putString(StringDecoder.decodeText("", 'o', '\u0000'), newSecondData.getCipherText(EncryptedData.Format.FIRST));
        }
        boolean result = editor.commit();
        sourceCrypto.clear();
        return result;
    }

    public static int constantFiftyFour() {
        return 54;
    }

    public static int constantOne() {
        return 1;
    }
}
