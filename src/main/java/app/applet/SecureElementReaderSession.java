package app.applet;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for secure element reader session
 */
public class SecureElementReaderSession
        implements ReaderSession {

    private static final Logger logger = LoggerFactory.getLogger(SeosSessionProcessor.class);

    private final SecureElementConnection connection;
    private boolean open;

    /**
     * Creates the session and selects the given application on the secure element.
     *
     * @param connection secure element connection.
     * @param aid        of the application to be selected.
     * @param open       flag passed on to the select call.
     * @throws IOException thrown when selecting the application failed.
     */
    public SecureElementReaderSession(SecureElementConnection connection, byte[] aid,
            boolean open) throws IOException {
        this.connection = connection;
        this.connection.select(aid, open);
        this.open = true;
    }

    /**
     * Throws an illegal state exception if the secure element session is not open.
     */
    private void ensureOpen() {
        if (!isSessionOpen()) {
            logger.warn("Verify session inactive: "
                    + "Secure element session is not open, throwing API exception");
            throw new IllegalStateException("Session is closed!");
        }
    }


    @Override
    public void close() {
        if (open) {
            if (connection.isConnectionOpen()) {
                connection.close();
            }
            open = false;
        }
    }

    @Override
    public boolean isSessionOpen() {
        return open && connection.isConnectionOpen();
    }

    @Override
    public ApduResult process(ApduCommand apdu) {
        ensureOpen();
        try {
            return connection.send(apdu);
        } catch (Exception e) {
            logger.warn("Failed to process APDU command", e);
            return new ApduResult(StatusWord.UNKNOWN.toBytes());
        }
    }
}
