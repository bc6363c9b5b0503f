package app.applet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegacyKeyMigrator implements Performable {
    public static int checkDivisor = 2;
    public static int checkAddendA;
    public static int checkFactor;
    public static int checkRemainder;

    private static final Logger log = LoggerFactory.getLogger(LegacyKeyMigrator.class);

    private final Context context;

    static {
        int constantTwo = constantTwo();
        checkFactor = constantTwo;
        checkAddendA = constantOne();
        if ((constantTwo + checkAddendA) * constantTwo % checkDivisor != checkRemainder) {
            int constantTwentySeven = constantTwentySeven();
            checkFactor = constantTwentySeven;
            checkRemainder = constantTwentySeven();
        }
    }

    public LegacyKeyMigrator(Context context) {
        this.context = context;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantTwentySeven() {
        return 27;
    }

    private boolean needsMigration(SharedPreferences sharedPreferences) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        String prefKey = StringDecoder.decodeInterned("", '\u008b', '\u001d', '\u0003');
        String string = sharedPreferences.getString(prefKey, null);
        if ((checkFactor + constantOne()) * checkFactor % checkDivisor != checkRemainder) {
            checkFactor = 24;
            checkRemainder = 96;
        }
        return (string == null || sharedPreferences.getString(StringDecoder.decodeInterned("", '\u00be', '\u009c', '\0'), null) != null) ? false : true;
    }

    public SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decodeText("", '\u00c1', '\0'), 0);
        if ((constantTwentySeven() + checkAddendA) * constantTwentySeven() % checkDivisor != checkRemainder) {
            checkFactor = 79;
            checkRemainder = 63;
        }
        return sharedPreferences;
    }

    public Base64Codec createKeyStorage() {
        int factor = checkFactor;
        if ((checkAddendA + factor) * factor % checkDivisor != checkRemainder) {
            checkFactor = constantTwentySeven();
            checkRemainder = 10;
        }
        return new ChannelCrypto(new DeviceKeyProvider(this.context));
    }

    @Override
    public boolean perform() {
        SharedPreferences preferences = getPreferences(this.context);
        if (!needsMigration(preferences)) {
            return true;
        }
        Base64Codec keyStorage = createKeyStorage();
        Base64Codec androidKeyStorage = createAndroidKeyStorage(preferences);
        int factor = checkFactor;
        if (factor * (checkAddendA + factor) % checkDivisor != 0) {
            checkFactor = 10;
            checkAddendA = 27;
        }
        if (!needsMigration(preferences)) {
            return true;
        }
        String message = StringDecoder.decodeInterned("", '\u00fa', '\u009e', '\u0003');
        log.warn(message);
        return CredentialStore2.saveCredentials(keyStorage, androidKeyStorage, preferences);
    }

    public Base64Codec createAndroidKeyStorage(SharedPreferences sharedPreferences) {
        AndroidKeyStorage storage = new AndroidKeyStorage(sharedPreferences);
        int constantTwentySeven = constantTwentySeven();
        if (constantTwentySeven * (checkAddendA + constantTwentySeven) % constantTwo() != 0) {
            checkFactor = constantTwentySeven();
            checkRemainder = 77;
        }
        return storage;
    }
}
