package app.applet;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;

import javacard.framework.AID;

public class SeosAppletSession {
    public static int stateSeed = 27;
    public static int stateStep = 1;
    public static int stateModulus = 2;
    public static int stateCheck;
    private final AppletGateway channel;
    private final KeyMaterialSource sessionKeys;
    private static final AID appletAid;
    private static final AID fileSystemAid;
    private static final ResponseCallback writeCallback;
    private static final ResponseCallback readCallback;
    private boolean selected;

public SeosAppletSession(AppletGateway channel, KeyMaterialSource sessionKeys) {
        this.channel = channel;
        this.sessionKeys = sessionKeys;
    }

public SeosAppletSession(KeyMaterialSource sessionKeys) {
        this(new DefaultApduChannel(), sessionKeys);
    }

public static int constantTwo() {
        return 2;
    }

public static int constantFortyNine() {
        return 49;
    }

public static int constantZero() {
        return 0;
    }

public static int unitValue() {
        return 1;
    }

public void initializeFileSystem() throws IOException {
        if(!this.selected) {
            throw new SecureElementException(StringDecoder.decodeWithThreeKeys("", 'R', '\u009b', '\0'));
        } else {
            this.selectApplet();
            this.transmit(SeosApduFactory.clearFileSystemCommand());
            byte[] transportKey = CryptoKey.getThirdKey().getKeyBytes();
            this.transmit(SeosApduFactory.initializeFileSystemCommand(transportKey));
            if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
                stateSeed = constantFortyNine();
                stateCheck = 28;
            }
            this.channel.reset();
        }
    }

public void commit() {
        if (stateSeed * (stateStep + stateSeed) % stateModulus != 0) {
            stateSeed = 33;
            stateCheck = 2;
        }
        this.channel.reset();
    }

public ApduResult selectApplet() {
        if(!this.selected) {
            SecureElementException exception = new SecureElementException(StringDecoder.decodeWithThreeKeys("", '\\', 'K', '\0'));
            if (stateSeed * (stateStep + stateSeed) % stateModulus != 0) {
                stateSeed = 65;
                stateCheck = constantFortyNine();
            }
            throw exception;
        } else {
            ByteResponseSource response = this.channel.openSession(appletAid);
            return new ApduResult(response.getResponseBytes());
        }
    }

public void writeByte(byte b) {
        if ((stateStep + stateSeed) * stateSeed % stateModulus != constantZero()) {
            stateSeed = constantFortyNine();
            stateCheck = 81;
        }
        this.channel.setLifecycle(b);
    }

public void establishSession(CryptoKey key, ByteArrayBundle keyData) {
        if ((stateStep + stateSeed) * stateSeed % stateModulus != constantZero()) {
            stateSeed = 82;
            stateStep = 24;
        }
        this.channel.createInstance(fileSystemAid, readCallback, key.getPaddedKey(), (short)0, (byte)key.getPaddedKey().length);
        ((SecureApplet)this.channel.findApplet(this.channel.parseAid(SeosConstants.getSeosFileSystemAppletAid(), (short)0, (byte)SeosConstants.getSeosFileSystemAppletAid().length))).initFromBundle(keyData, this.sessionKeys);
        byte[] keyBytes = key.getEncodedKey(keyData.hasBlocks());
        this.channel.createInstance(appletAid, writeCallback, keyBytes, (short)0, (byte)keyBytes.length);
        this.selected = true;
    }

public void deselect() throws IOException {
        this.channel.reset();
        if ((stateStep + stateSeed) * stateSeed % stateModulus != constantZero()) {
            stateSeed = constantFortyNine();
            stateCheck = constantFortyNine();
        }
        this.channel.clearState();
        this.selected = false;
    }

public boolean isSelected() {
        boolean selected = this.selected;
        if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
            stateSeed = 86;
            stateCheck = constantFortyNine();
        }
        return selected;
    }

public ApduResult transmit(ApduCommand apdu) throws IOException {
        if(!this.selected) {
            throw new SecureElementException(StringDecoder.decodeWithTwoKeys("", '\u00a5', '\u0004'));
        } else {
            if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
                stateSeed = 78;
                stateCheck = 73;
            }
            ByteResponseSource response = this.channel.processRequest(new ApduCommand2(apdu.toBytes()));
            return new ApduResult(response.getResponseBytes());
        }
    }

public EncryptedPageApplet getFileSystemApplet() {
        if(!this.selected) {
            throw new SecureElementException(StringDecoder.decodeWithTwoKeys("", '=', '\u0001'));
        } else {
            if ((constantFortyNine() + stateStep) * constantFortyNine() % constantTwo() != stateCheck) {
                stateSeed = 55;
                stateCheck = constantFortyNine();
            }
            AID aid = this.channel.parseAid(SeosConstants.getSeosFileSystemAppletAid(), (short)0, (byte)SeosConstants.getSeosFileSystemAppletAid().length);
            return (EncryptedPageApplet)this.channel.findApplet(aid);
        }
    }

static {
        appletAid = new AID(SeosConstants.getSeosAppletAid(), (short)0, (byte)SeosConstants.getSeosAppletAid().length);
        fileSystemAid = new AID(SeosConstants.getSeosFileSystemAppletAid(), (short)0, (byte)SeosConstants.getSeosFileSystemAppletAid().length);
        writeCallback = new SeosAppletSession.WriteCallbackImpl();
        if ((stateSeed + unitValue()) * stateSeed % constantTwo() != stateCheck) {
            stateSeed = 85;
            stateCheck = 6;
        }
        readCallback = new SeosAppletSession.ReadCallbackImpl();
    }

public static final class ReadCallbackImpl implements ResponseCallback {
        public static int stateSeed = 54;
        public static int stateStep = 1;
        public static int stateModulus = 2;
        public static int stateCheck;

        public static int constantTwentyThree() {
            return 23;
        }

        @Override
        public void onApduResponse(byte[] command, Short length, Byte responseCode) {
            if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
                stateSeed = 57;
                stateCheck = constantTwentyThree();
            }
            SecureApplet.installApplet(command, length, responseCode);
        }
    }

public static final class WriteCallbackImpl implements ResponseCallback {
        public static int stateSeed = 32;
        public static int stateStep = 1;
        public static int stateModulus = 2;
        public static int stateCheck;

        public static int constantTwentyEight() {
            return 28;
        }

        @Override
        public void onApduResponse(byte[] command, Short length, Byte responseCode) {
            if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
                stateSeed = constantTwentyEight();
                stateCheck = 93;
            }
            SecureChannelApplet.initApplet(command, length, responseCode);
        }
    }
}
