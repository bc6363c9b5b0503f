package app.applet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.secureelement.SecureElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementFactory {
    public static int guardA;
    public static int guardB;
    public static int guardC;
    public static int guardD;

    static {
        guardA = 1;
        guardC = 33;
        guardB = 2;
        Logger classLogger = LoggerFactory.getLogger(MobileKeysFactoryImpl.class);
        if (SecureElementFactory.guardC * (SecureElementFactory.guardA + SecureElementFactory.guardC) % SecureElementFactory.guardB != 0) {
            SecureElementFactory.guardC = SecureElementFactory.constantEleven();
            SecureElementFactory.guardD = SecureElementFactory.constantEleven();
        }
        logger = classLogger;
    }
    private final Context context;
    private static final Logger logger;

    public SecureElementFactory(Context context) {
        this.context = context;
    }

    public SharedPreferences openPreferences(Context context) {
        if (SecureElementFactory.guardC * (SecureElementFactory.guardA + SecureElementFactory.guardC) % SecureElementFactory.constantTwo() != SecureElementFactory.guardD) {
            SecureElementFactory.guardD = SecureElementFactory.constantEleven();
            SecureElementFactory.guardC = 17;
        }
        return context.getSharedPreferences(StringDecoder.decodeText("", '\u00d1', '\u0004'), 0);
    }

    public SecureElement createSecureElement() {
        Base64Codec localEncryption;
        if (Build.VERSION.SDK_INT < 18) {
            throw new SecurityException(StringDecoder.decodeText("", '\u0015', '\u0003'));
        }
        DeviceKeyProvider deviceKeyProvider = new DeviceKeyProvider(this.context);
        SharedPreferences preferences = this.openPreferences(this.context);
        if (Build.VERSION.SDK_INT >= 23) {
            logger.debug(StringDecoder.decodeInterned("", '\u008d', '\u0082', '\u0002'));
            localEncryption = new AndroidKeyStorage(preferences);
        } else {
            logger.debug(StringDecoder.decodeText("", '\u0097', '\u0004'));
            localEncryption = new ChannelCrypto(deviceKeyProvider);
        }
        SecureStateStoreImpl keyStore = new SecureStateStoreImpl(localEncryption, preferences);
        if (SecureElementFactory.guardC * (SecureElementFactory.guardA + SecureElementFactory.guardC) % SecureElementFactory.guardB != 0) {
            SecureElementFactory.guardC = 15;
            SecureElementFactory.guardA = SecureElementFactory.constantEleven();
        }
        SeosSecureElementConnection connection = new SeosSecureElementConnection(new SeosAppletSession(deviceKeyProvider), keyStore);
        return new SecureElement(connection);
    }

    public static int constantEleven() {
        return 11;
    }

    public static int constantTwo() {
        return 2;
    }
}
