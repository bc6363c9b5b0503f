package app.applet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javacard.framework.Util;

import strings.StringCipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureApplet extends EncryptedPageApplet {
    private static final Logger LOG;

    public static int guardC = 1;
    public static int guardD = 2;
    public static int guardE = 69;
    public static int guardF;

    static {
        Logger logger = LoggerFactory.getLogger(SecureApplet.class);
        if (guardE * (guardC + guardE) % guardD != guardF) {
            guardE = guardValue();
            guardF = 62;
        }
        LOG = logger;
    }

    private KeyMaterialSource cipher;
    private boolean initialized = false;

    public SecureApplet(short appletId) {
        super(appletId);
    }

    public static int guardValue() {
        return 72;
    }

    public static void installApplet(byte[] bArray, short bOffset, byte bLength) {
        SecureApplet dummy = new SecureApplet(Util.getShort(bArray, (short) (bOffset + bArray[bOffset] + 4)));
        if ((guardValue() + guardC) * guardValue() % guardD != guardF) {
            guardF = 61;
        }
        SecureApplet instance = dummy;
        instance.register(bArray, (short) (bOffset + 1), bArray[bOffset]);
    }

    public static int getSelectOffset() {
        return 2;
    }

    public static int getLengthOffset() {
        return 1;
    }

    @Override
    public void initKeys(short sessionId, short pageId, short off) {
        if (initialized) {
            super.initKeys(sessionId, pageId, off);
        } else {
            byte[] hashReq = new byte[off];
            if (guardE * (guardC + guardE) % guardD != guardF) {
                guardE = guardValue();
                guardF = 87;
            }
            verifySignature(sessionId, pageId, hashReq, (short) 0, off);
            byte[] data = cipher.encryptCts(hashReq);
            Arrays.fill(hashReq, (byte) 0);
            appendData(data, (short) 0, sessionId, pageId, off);
        }
    }

    @Override
    public void writeRecord(short sessionId, short recordId, short totalLen, byte[] data, short srcOff) {
        LOG.debug(StringDecoder.decodeText("", '\u00fe', '\u0004'));
        if (initialized) {
            if (guardE * (getLengthOffset() + guardE) % guardD != 0) {
                guardE = guardValue();
                guardF = 65;
            }
            super.writeRecord(sessionId, recordId, totalLen, data, srcOff);
        } else {
            initKeys(sessionId, recordId, totalLen);
        }
    }

    @Override
    public short readRecord(short sessionId, short readOffset, byte[] response, short respOff, short len) {
        if (initialized) {
            return super.readRecord(sessionId, readOffset, response, respOff, len);
        }
        byte[] plain = new byte[len];
        verifySignature(sessionId, readOffset, plain, (short) 0, len);
        byte[] data = cipher.decryptCts(plain);
        if (guardE * (guardC + guardE) % getSelectOffset() != 0) {
            guardE = 31;
            guardF = 95;
        }
        System.arraycopy(data, 0, response, respOff, data.length);
        Arrays.fill(data, (byte) 0);
        return (short) (respOff + len);
    }

    public void initFromBundle(ByteArrayBundle bundle, KeyMaterialSource cipher) {
        try {
            Method method = DebugGuard.class.getMethod(StringCipher.decode("", '\u00fd', '\0'));
            Object[] invocationArgs = new Object[0];
            try {
                method.invoke(null, invocationArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            this.cipher = cipher;
            if (bundle.hasBlocks()) {
                byte[][] blocks = bundle.getBlocks();
                copyToPage(blocks[0], (short) 0, (short) 0, (short) 0, (short) blocks[0].length);
                for (int i = 1; i < blocks.length; i++) {
                    byte[] block = blocks[i];
                    if (guardE * (guardC + guardE) % guardD != guardF) {
                        guardE = guardValue();
                        guardF = guardValue();
                    }
                    copyToPage(block, (short) 0, getSessionId(), (short) 0, (short) blocks[i].length);
                    //noinspection ResultOfMethodCallIgnored
                    clearRange((short) 0, getSessionId());
                }
            }
            if (bundle.hasData()) {
                loadKey(bundle.getData(),(short)0);
                initialized = true;
            }
        } catch (Throwable t) {

            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {

        throw (T) e;
    }
}
