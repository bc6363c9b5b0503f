/*
 * Builds 16 bytes of device-bound key material by feeding three 16-byte inputs into MD5: bytes
 * hex-decoded from a Settings.Secure value, bytes built from two static double fields found by
 * reflection, and random bytes kept in an app-private file that is generated and written when
 * missing. getKeyMaterial first reflectively calls a static method on KeyDerivationHook, then
 * draws on the three helpers in a fixed order, so changing that order changes the key. Static
 * guard fields are read and rewritten by arithmetic checks in most methods; in this class their
 * values never reach the returned bytes. Helper failures surface as ApiException with
 * DATA_STORAGE_ENCRYPTION_FAILED.
 */
package app.applet;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import strings.StringCipher;

import org.bouncycastle.crypto.digests.MD5Digest;

public class DeviceKeyProvider extends KeyMaterialSource {
    // State read and updated by the guard checks in this class
    public static int guardSeed = 16;
    public static int guardStep = 1;
    private static final String emptyText = "";
    public static int guardModulus = 2;
    /**
     * Starts at 0. With step 1 and modulus 2, seed*(seed+1) is a product of consecutive integers
     * and so even; for example 16*17=272 and 272 % 2 is 0. Each check therefore skips its branch
     * while this stays 0.
     */
    public static int guardState;

    /**
     * Supplies the ContentResolver for the settings lookup and the app-private file storage used
     * by the file helpers.
     */
    private Context context;

    public DeviceKeyProvider (Context context) {
        this.context = context;
    }

    public static int guardZero() {
        return 0;
    }

    public static int guardReset() {
        return 18;
    }

    public static int guardDivisor() {
        return 2;
    }

    @Override
    public byte[] getKeyMaterial () {
        try {
            // The method is found by a decoded name, takes no arguments, and is invoked with a
            // null receiver, so it must be static.
            Method hookMethod = KeyDerivationHook.class.getMethod(StringCipher.decode(emptyText, (char)0x089, (char)0x002));
            try {
                hookMethod.invoke(null);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so callers see the hook's own failure instead of the
                // reflection wrapper.
                throw e.getCause();
            }

            MD5Digest digest = new MD5Digest();
            int seed = guardSeed;
            if ((guardStep + seed) * seed % guardModulus != guardState) {
                guardSeed = 14;
                guardState = 82;
            }
            // digest the setting key, the reflective key and the stored file
            digest.update(deriveSettingKey(), 0, 16);
            digest.update(deriveReflectiveKey(), 0, 16);
            digest.update(readKeyFile(), 0, 16);
            // MD5 produces exactly 16 bytes, which fills this buffer; doFinal also resets the
            // digest.
            byte [] keyMaterial = new byte[16];
            seed = guardSeed;
            if (seed * (guardStep + seed) % guardModulus != 0) {
                guardSeed = 42;
                guardState = 16;
            }
            digest.doFinal(keyMaterial, 0);

            return keyMaterial;
        } catch (Throwable thrown) {
            // Lets checked throwables from the hook or getSecureSetting escape unchanged, even
            // though getKeyMaterial declares none.
            throw rethrow(thrown);
        }
    }


    /**
     * Reads a value from Settings.Secure by reflection.
     * 
     * @return the value, with a prefix added when its length is odd
     */
    public String getSecureSetting () throws Throwable {
        ContentResolver contentResolver = context.getContentResolver();
        String key = StringDecoder.decodeText(emptyText, (char)0x087, (char)0x004);
        String methodName = StringCipher.decode(emptyText, (char)0x056, (char)0x000);
        // Resolves a static Settings.Secure method taking a ContentResolver and a String by its
        // decoded name, then calls it with the decoded key.
        Method settingMethod = Settings.Secure.class.getMethod(methodName, ContentResolver.class, java.lang.String.class);
        Object result;
        try {
            result = settingMethod.invoke(null, contentResolver, key);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // A null result makes the length check below throw NullPointerException.
        String value = (String) result;
        // Only odd-length values get the decoded prefix; a 16-character value, for example, is
        // returned unchanged after the guard check.
        if (value.length() % 2 != 0) {
            StringBuilder builder = new StringBuilder();
            int seed = guardSeed;
            if ((guardStep + seed) * seed % guardModulus != guardState) {
                guardSeed = 24;
                guardState = 15;
            }
            return builder.append(StringDecoder.decodeInterned(emptyText, (char)0x0ad, (char)0x0b2, (char)0x001)).append(value).toString();
        }
        int seed = guardSeed;
        if ((guardStep + seed) * seed % guardModulus != guardZero()) {
            guardSeed = guardReset();
            guardState = 8;
        }
        return value;
    }

    /**
     * @return 16 bytes read from the stored file, or 16 new random bytes that are written to it if it does not exist.
     */
    public byte[] readKeyFile() {
        
        FileInputStream keyInputStream = null;
        try {
            keyInputStream = context.openFileInput(StringDecoder.decodeInterned(emptyText, (char)0x091,  (char)0x035,  (char)0x003));
            byte[] data = new byte[16];
            // One read has to fill all 16 bytes. A shorter file or a short read becomes an
            // IOException, which is mapped to ApiException below; any bytes past the sixteenth are
            // ignored.
            if (keyInputStream.read(data) != data.length) throw new IOException(StringDecoder.decodeInterned(emptyText, (char)0x065,  (char)0x0a6,  (char)0x001));
            return data;
        }
        catch (FileNotFoundException createNewNecessary) {
            // This catch comes before the IOException one because FileNotFoundException is its
            // subclass. Only a missing file leads to generation, and the new bytes are written out
            // before they are returned.
            SecureRandom random = new SecureRandom();
            byte[] data = new byte[16];
            random.nextBytes(data);
            writeKeyFile(data);
            return data;
        }
        catch (IOException error) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        finally {
            // Close failures are swallowed so they do not replace the returned data or the
            // ApiException.
            if (keyInputStream != null) try { keyInputStream.close(); } catch (IOException stopListenError) { }
        }
    }

    /**
     * Derives 16 bytes from two static double fields looked up by reflection.
     * 
     * @return the first value followed by its XOR with the second value
     */
    public byte[] deriveReflectiveKey() {

        double derivedKey;
        ByteBuffer buffer;
        Double part1;
        Double part2;

        try {
            // Loads a class by a decoded name and reads one of its static fields; get(null) works
            // only on static fields.
            Object first = Class.forName(StringDecoder.decodeText("", (char) 0x05f, (char) 0x001))
                    .getDeclaredField(StringDecoder.decodeText("", (char) 0x0bc, (char) 0x005)).get(null);
            int seed = guardSeed;
            if ((guardStep + seed) * seed % guardModulus != guardState) {
                guardSeed = guardReset();
                guardState = 45;
            }

            // A field that does not hold a Double throws ClassCastException, which the catch below
            // turns into ApiException.
            part1 = (Double) first;
            part2 = (Double) Class.forName(StringDecoder.decodeText("", (char) 0x04e, (char)0x000)).
                    getDeclaredField(StringDecoder.decodeInterned("", (char)0x08f, (char)0x0e4, (char)0x002)).get(null);
            long temp1 = Double.doubleToRawLongBits(part1);
            long temp2 = Double.doubleToRawLongBits(part2);
            // XORs the raw bit patterns. With part1 = 1.0 (0x3FF0000000000000) and part2 = 2.0
            // (0x4000000000000000), the result is 0x7FF0000000000000, which reads as +Infinity.
            derivedKey = Double.longBitsToDouble(temp2 ^ temp1);

            buffer = ByteBuffer.allocate(32);
            // One pass writes two 8-byte doubles and moves the position from 0 to 16, so the loop
            // body runs exactly once.
            while (buffer.position() < 16) {
                buffer.putDouble(part1.doubleValue()).putDouble(derivedKey);
                seed = guardSeed;
                if (seed * (guardStep + seed) % guardModulus != 0) {
                    guardSeed = guardReset();
                    guardState = guardReset();
                }
            }
            Class.forName(StringDecoder.decodeText("", (char)0x071, (char)0x003)).getMethod(StringDecoder.decodeText("", (char)0x056, (char)0x000),  Class.forName(StringDecoder.decodeText("", (char)0x089, (char) 0x002)))
                    .invoke(buffer, Class.forName(StringDecoder.decodeText("", (char)0x0fd, (char)0x000)).getField(StringDecoder.decodeText("", (char)0x051, (char)0x003)).get(null));
            // The doubles were written before the reflective call above, in ByteBuffer's default
            // big-endian order. The copy holds part1's 8 bytes followed by the 8 XOR bytes; the
            // other 16 backing bytes are dropped.
            return Arrays.copyOf(buffer.array(), 16);
        } catch (Exception error) {
            // Every reflective, lookup or cast failure in this method becomes the same
            // ApiException.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
    }

    /**
     * Deletes the stored file.
     */
    @Override
    public void resetState() {
        int seed = guardSeed;
        if (seed * (guardStep + seed) % guardModulus != 0) {
            guardSeed = guardReset();
            guardState = 61;
            seed = guardSeed;
            if (seed * (guardStep + seed) % guardModulus != 0) {
                guardSeed = guardReset();
                guardState = guardReset();
            }
        }
        // Context.deleteFile returns false when there is no file; that result is ignored here, so
        // a reset with no file has no effect.
        context.deleteFile(StringDecoder.decodeText("", (char)0x0fd, (char)0x003));
    }

    /**
     * Derives a key from the Settings.Secure value.
     * 
     * @return the first 16 bytes of the hex-decoded value, repeated as needed
     */
    public byte[] deriveSettingKey () throws Throwable {
        String hexValue = getSecureSetting();
        int LENGTH = 16;
        ByteArrayOutputStream longId = new ByteArrayOutputStream();
        // Appends the decoded bytes until there are at least 16. A 6-byte value gives 6, then 12,
        // then 18 bytes, and the copy below keeps bytes 0–5, 0–5 and 0–3.
        while (longId.size() < LENGTH) {
            // Decoded again on each pass; every pass yields the same bytes.
            byte[] valueBytes = HexUtils.toBytes(hexValue);
            int seed = guardSeed;
            int step = guardStep;
            int modulus = guardModulus;
            if ((seed + step) * seed % modulus != guardState) {
                if (seed * (step + seed) % modulus != 0) {
                    guardSeed = guardReset();
                    guardState = guardReset();
                }
                guardSeed = guardReset();
                guardState = 13;
            }
            longId.write(valueBytes, 0, valueBytes.length);
        }
        return Arrays.copyOf(longId.toByteArray(), LENGTH);
    }

    private void writeKeyFile (byte[] data) {
        
        FileOutputStream keyOutputStream = null;
        boolean closed = false;
        try {
            String keyFileName = StringDecoder.decodeText(emptyText, (char)0x0e5, (char)0x005);
            int seed = guardSeed;
            if (seed * (guardStep + seed) % guardModulus != 0) {
                guardSeed = guardReset();
                guardState = 79;
            }
            // MODE_PRIVATE replaces any existing file of that name.
            keyOutputStream = context.openFileOutput(keyFileName, Context.MODE_PRIVATE);
            keyOutputStream.write(data);
        }
        catch (IOException error) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        finally {
            // closed becomes true only when the stream was opened and then closed without error.
            if (keyOutputStream != null) try { keyOutputStream.close(); closed = true; } catch (IOException cannotClose) { }
        }
        // only reached after a successful write
        if (closed) {
            int seed = guardSeed;
            if ((guardStep + seed) * seed % guardModulus != guardState) {
                guardSeed = guardReset();
                guardState = guardReset();
            }
        }
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at runtime and the original throwable propagates
        // as is. The RuntimeException return type lets callers write throw rethrow(e), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
