package app.applet;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import cipher.StringCipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureStateStoreImpl implements ApduSessionListener {

    private static final Logger LOG = LoggerFactory.getLogger(SecureStateStoreImpl.class);

    private static final Checksum checksum = new Adler32();

    private final Base64Codec secureElement;
    private final SharedPreferences preferences;
    
    private long lastChecksum = 0L;

    public SecureStateStoreImpl(final Base64Codec secureElement,
                                final SharedPreferences preferences) {
        this.secureElement = secureElement;
        this.preferences = preferences;
    }

    @Override
    public ByteArrayBundle getCallback() {
        try {
            // Static hook on AccessGuard, looked up by name and run before the stored state is read
            final Method guard = AccessGuard.class.getMethod(StringCipher.decode("", 'Q', '\u0003'));
            try {
                guard.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (hasStoredState(preferences)) {
                LOG.debug(StringDecoder.decode("", 'j', '\u0005'));

                final String oldDeviceKeyId = preferences.getString(
                        StringDecoder.decodeExtended("", 'A', '\u0081', '\u0001'), null);
                lastChecksum = preferences.getLong(StringDecoder.decode("", '\u009c', '\u0002'), 0);

                final byte[][] responses = secureElement.parseResponse(new EncryptedData(
                        preferences.getString(StringDecoder.decode("", '3', '\u0001'), null),
                        EncryptedData.Format.SECOND,
                        preferences.getString(StringDecoder.decode("", '\u0015', '\u0005'), null),
                        EncryptedData.Format.SECOND,
                        oldDeviceKeyId));

                final String deviceKey = preferences.getString(StringDecoder.decode("", '\u00f9', '\u0003'), null);
                final String deviceKeyIv = preferences.getString(StringDecoder.decode("", '1', '\u0002'), null);
                final byte[] encodedKey = deviceKey != null
                        ? secureElement.decrypt(new EncryptedData(
                                deviceKey,
                                EncryptedData.Format.FIRST,
                                deviceKeyIv,
                                EncryptedData.Format.FIRST,
                                oldDeviceKeyId))
                        : null;

                return new ByteArrayBundle(responses, encodedKey);
            } else {
                LOG.debug(StringDecoder.decodeExtended("", '\u00d2', '\u00ac', '\u0002'));
                return new ByteArrayBundle((byte[][]) null, null);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean verifyResponse(final byte[][] responses) {
        try {
            // Static hook on AccessGuard, looked up by name and run before the state is compared
            final Method guard = AccessGuard.class.getMethod(StringCipher.decode("", '\u00fd', '\u0003'));
            try {
                guard.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            final long newChecksum = computeChecksum(responses);
            if (lastChecksum != newChecksum) {
                persistState(responses, newChecksum, preferences, secureElement);

                LOG.debug(StringDecoder.decode("", 'S', '\u0005'));
                lastChecksum = newChecksum;
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void reset() {
        LOG.debug(StringDecoder.decode("", '\u00ce', '\u0002'));
        preferences.edit().clear().commit();
        secureElement.clear();
        lastChecksum = 0L;
    }

    public static long computeChecksum(final byte[]... data) {
        checksum.reset();
        for (final byte[] element : data) {
            checksum.update(element, 0, element.length);
        }
        return checksum.getValue();
    }

    public static boolean persistState(final byte[][] responses,
                                       final long newChecksum,
                                       final SharedPreferences preferences,
                                       final Base64Codec secureElement) {
        final String oldDeviceKeyId = preferences.getString(StringDecoder.decode("", '_', '\u0004'), null);
        final String deviceKey = preferences.getString(StringDecoder.decode("", 'm', '\u0003'), null);
        final String deviceKeyIv = preferences.getString(StringDecoder.decode("", 'c', '\u0003'), null);

        final byte[] existingKey = deviceKey != null
                ? secureElement.decrypt(new EncryptedData(
                        deviceKey,
                        EncryptedData.Format.FIRST,
                        deviceKeyIv,
                        EncryptedData.Format.FIRST,
                        oldDeviceKeyId))
                : null;

        final String newDeviceKeyId = secureElement.ensureKey(oldDeviceKeyId);
        final EncryptedData seData = secureElement.buildRequest(responses, newDeviceKeyId);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(StringDecoder.decodeExtended("", '~', '\n', '\0'),
                seData.getCipherText(EncryptedData.Format.SECOND));
        editor.putString(StringDecoder.decode("", '\u00a7', '\u0004'),
                seData.getIv(EncryptedData.Format.SECOND));
        editor.putString(StringDecoder.decode("", 'R', '\u0004'), newDeviceKeyId);
        editor.putLong(StringDecoder.decode("", 'w', '\u0004'), newChecksum);

        if (existingKey != null) {
            try {
                final EncryptedData encryptedData = secureElement.encrypt(existingKey, newDeviceKeyId);
                editor.putString(StringDecoder.decode("", '\u009d', '\u0004'), encryptedData.getCipherText(EncryptedData.Format.FIRST));
                editor.putString(StringDecoder.decode("", ';', '\u0005'), encryptedData.getIv(EncryptedData.Format.FIRST));
            } catch (ApiException e) {
                final RuntimeException t = new RuntimeException(
                        StringDecoder.decodeExtended("", 'G', '$', '\u0001') + oldDeviceKeyId
                                + StringDecoder.decode("", '\u0094', '\0') + newDeviceKeyId,
                        e);
                throw t;
            }
        }

        return editor.commit();
    }

    private boolean hasStoredState(final SharedPreferences preferences) {
        return preferences.getString(StringDecoder.decode("", '+', '\u0001'), null) != null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
