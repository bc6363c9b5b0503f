/*
 * Answers NFC reader commands in host card emulation: each command APDU goes to an
 * ApduSessionManager, and its response bytes are returned to the reader. The first APDU opens a
 * session and the deactivation callback closes it. Open, close and non-success status events are
 * posted on the MessageBus as HceConnectionEvent. The SDK instance is fetched at creation and
 * fetched again on a command if it was missing then.
 */
package com.assaabloy.mobilekeys.api.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.StatusWord;

import app.applet.ApduSessionManager;
import app.applet.ResultProvider;
import app.applet.KeyStorageException;
import app.applet.MessageBus;
import app.applet.OpeningReporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Host card emulation service that passes command APDUs to the session handler.
 */
public class HceService extends HostApduService {
    private static final Logger LOGGER = LoggerFactory.getLogger(HceService.class);

    private ApduSessionManager sessionHandler;
    private MobileKeys mobileKeys;

    /**
     * Falls back to a reporter built with null when the result cannot be obtained, for example
     * when mobileKeys is null or not a ResultProvider, so the unlock timers can still be started.
     */
    private OpeningReporter eventReporter() {
        try {
            return new OpeningReporter(((ResultProvider) mobileKeys).getResult());
        } catch (Exception e) {
            LOGGER.warn("Failed to initialize event reporting", e);
            return new OpeningReporter(null);
        }
    }

    /**
     * Retrieves the Mobile Keys SDK.
     * @return The MobileKeys SDK, or null if it is uninitialized
     */
    MobileKeys getMobileKeysApi() {
        try {
            return MobileKeysApi.getInstance().getMobileKeys();
        } catch (IllegalStateException e) {
            LOGGER.error("The HceService attempted to reach the Mobile Keys SDK " +
                    "but it was uninitialized", e);
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mobileKeys = getMobileKeysApi();
        sessionHandler = new ApduSessionManager(mobileKeys);
        LOGGER.debug("======== HCE session Created ========");
    }

    @Override
    public void onDeactivated(int reason) {
        LOGGER.debug("Closing reader session, reason: " + reason);
        try {
            if (sessionHandler.isSessionOpen()) {
                LOGGER.debug("Closing session");
                sessionHandler.closeSession();
                onSessionClosed(reason);
                // Readback is scheduled only after a session that was actually open has been
                // closed and its close event posted.
                mobileKeys.scheduleReadback();
                LOGGER.debug("Closed session");
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to close session", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the session without the open check, close event or readback that onDeactivated
        // performs.
        sessionHandler.closeSession();
        LOGGER.debug("======== HCE session Destroyed ========");
    }

    void onSessionClosed(int reason) {
        MessageBus.getInstance(getApplicationContext()).post(HceConnectionEvent.connectionClosed(reason), HceConnectionEvent.class);
    }

    void onSessionInfo(StatusWord statusWord) {
        MessageBus.getInstance(getApplicationContext()).post(HceConnectionEvent.connectionInfo(HceConnectionEvent.HceConnectionInfoType.fromStatusWord(statusWord)), HceConnectionEvent.class);
    }

    void onSessionOpened() {
        MessageBus.getInstance(getApplicationContext()).post(HceConnectionEvent.connectionOpened(), HceConnectionEvent.class);
    }

    @Override
    public byte[] processCommandApdu(final byte[] commandApdu, final Bundle extras) {
        // The SDK may have been uninitialized when the service was created
        if (mobileKeys == null) {
            // Locking on the service keeps concurrent commands from fetching the SDK at the same
            // time, and the outer null check keeps the common path free of the lock.
            synchronized (this) {
                // Retry fetching the SDK and give up if it is still uninitialized
                mobileKeys = getMobileKeysApi();
                if (mobileKeys == null) {
                    notifyUnhandled();
                    // Without the SDK no session is opened, and the reader gets FILE_NOT_FOUND.
                    return StatusWord.FILE_NOT_FOUND.toBytes();
                }
            }
        }
        // Start time for the response latency logged below.
        final long currentTimeMillis = System.currentTimeMillis();
        LOGGER.debug("Received apdu: " + HexUtils.toHex(commandApdu));
        try {
            // The first APDU of a reader session opens the session, starts the unlock timers and
            // posts the opened event before the command is processed.
            if(!sessionHandler.isSessionOpen()) {
                sessionHandler.openSession();
                eventReporter().startUnlockTimers();
                onSessionOpened();
            }

            ApduSessionManager.ApduResponse response = sessionHandler.processApdu(commandApdu);
            // Only status words other than NO_ERROR produce an info event, so successful responses
            // post nothing.
            if (response.getStatusWord() != StatusWord.NO_ERROR) {
                onSessionInfo(response.getStatusWord());
            }
            LOGGER.debug("Response delivered in {} ms.", (System.currentTimeMillis() - currentTimeMillis));

            return response.getResponseBytes();
        } catch (KeyStorageException e) {
            LOGGER.error("Process command APDU failed", e);
            onSessionInfo(e.statusWord());
            // The reader receives the status word carried by the exception, which matches the info
            // event just posted.
            return e.statusWord().toBytes();
        } catch (Exception e) {
            LOGGER.error("Process command APDU failed", e);
            // Any other failure is reported to listeners as UNKNOWN, while the reader is answered
            // with FILE_NOT_FOUND.
            onSessionInfo(StatusWord.UNKNOWN);
            return StatusWord.FILE_NOT_FOUND.toBytes();
        }
    }
}
