/*
 * Holds at most one reader session from the Mobile Keys SDK and routes each reader APDU through
 * it. openSession must run before processApdu, which throws while no open session is held.
 * closeSession drops the session, so a later openSession starts a fresh one. processApdu parses
 * the bytes, answers an ISO SELECT by name itself and hands every other command to the session.
 * The session methods are synchronized on the manager, so the session field is not swapped while
 * an APDU is being handled.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers a reader's APDUs, over NFC or Bluetooth, from the secure element. A SELECT of a Seos
 * application is answered here, as the session already has the Seos applet selected; a SELECT of
 * anything else is refused; every other APDU goes to the secure element.
 */
public class ApduSessionManager {

    private static final Logger LOG = LoggerFactory.getLogger(ApduSessionManager.class);

    /**
     * The answer to one APDU.
     */
    public static final class ApduResponse {
        private final ApduResult result;

        ApduResponse(ApduResult result) {
            this.result = result;
        }

        public StatusWord getStatusWord() {
            return result.status();
        }

        public byte[] getResponseBytes() {
            return result.toBytes();
        }

        public byte[] getPayload() {
            return result.toBytes();
        }
    }

    private final MobileKeys mobileKeys;
    /**
     * Null until openSession runs and again after closeSession. A session the SDK reports as
     * closed also counts as no session in isSessionOpen.
     */
    private ReaderSession readerSession;

    public ApduSessionManager(MobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public synchronized boolean isSessionOpen() {
        return readerSession != null && readerSession.isSessionOpen();
    }

    public synchronized void openSession() throws MobileKeysException {
        if (mobileKeys == null) {
            throw new KeyStorageException("Mobile Keys SDK is not initialized", StatusWord.FILE_NOT_FOUND);
        }
        readerSession = mobileKeys.openReaderSession();
    }

    public synchronized void closeSession() {
        if (readerSession != null) {
            readerSession.close();
            // Clearing the field makes isSessionOpen false at once, so processApdu refuses APDUs
            // until a new session is opened.
            readerSession = null;
        }
    }

    /**
     * Asks for the keys' readback once a reader session is over.
     */
    public void requestReadback() {
        // Without the SDK the request is dropped silently. Unlike the session methods, this one is
        // not synchronized and touches no session state.
        if (mobileKeys != null) {
            mobileKeys.scheduleReadback();
        }
    }

    public synchronized ApduResponse processApdu(byte[] commandApdu) throws MobileKeysException {
        if (!isSessionOpen()) {
            throw new KeyStorageException("No reader session is open", StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        ApduCommand command;
        try {
            command = ApduCommand.parse(commandApdu);
        } catch (IllegalArgumentException e) {
            // Parse failures are mapped to WRONG_LENGTH, so the caller gets a status word in place
            // of the argument exception.
            throw new KeyStorageException("Malformed APDU", e, StatusWord.WRONG_LENGTH);
        }
        // Only an ISO-class SELECT by name (P1 0x04) is intercepted. A SELECT with another P1
        // falls through to the session like any other command.
        if (command.cla() == SeosApduFactory.CLA_ISO && command.ins() == SeosApduFactory.INS_SELECT && command.p1() == 0x04) {
            if (ApduUtils.isSeosSelect(command.data())) {
                return new ApduResponse(ApduUtils.wrapResponse(SeosConstants.getSeosAppletAid()));
            }
            LOG.debug("Select of an application that is not Seos");
            // A refusal carries only the FILE_NOT_FOUND status bytes, with no data.
            return new ApduResponse(new ApduResult(StatusWord.FILE_NOT_FOUND.toBytes()));
        }
        return new ApduResponse(readerSession.process(command));
    }
}
