/*
 * Wraps a Seos session together with the secure element connection it runs on, so one close ends
 * both. execute, reSelect and selectionResult first check that the session is open and then
 * forward the call unchanged.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.SessionBase;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WrappedSession
implements Session,
SessionBase {
    private static final Logger logger = LoggerFactory.getLogger(WrappedSession.class);
    private final Session delegate;
    private boolean open;
    private final SecureElementConnection connection;

    public WrappedSession(SecureElementConnection connection, Session delegate) {
        this.connection = connection;
        this.delegate = delegate;
        this.open = true;
    }

    /**
     * Called before every forwarded operation, so a closed wrapper or delegate fails with
     * API_SESSION_CLOSED.
     */
    private void ensureOpen() {
        if (!this.isSessionOpen()) {
            logger.warn("Verify session inactive: Secure element session is not open, throwing API exception");
            throw new ApiException(InternalErrorCode.API_SESSION_CLOSED);
        }
    }

    @Override
    public void close() {
        // The flag makes repeat calls do nothing. Because it is cleared first, an exception from
        // delegate.close skips connection.close, yet the wrapper still counts as closed.
        if (this.open) {
            this.open = false;
            this.delegate.close();
            this.connection.close();
        }
    }

    @Override
    public <T> CommandResult<T> execute(Command<T> command) {
        this.ensureOpen();
        return this.delegate.execute(command);
    }

    @Override
    public boolean isOpen() {
        return this.isSessionOpen();
    }

    @Override
    public boolean isSessionOpen() {
        // A delegate closed elsewhere makes the wrapper report closed even if close() was never
        // called here; close() will still close the delegate and the connection.
        return this.open && this.delegate.isOpen();
    }

    @Override
    public void reSelect(SessionParameters parameters) throws SessionException {
        this.ensureOpen();
        this.delegate.reSelect(parameters);
    }

    @Override
    public SelectionResult selectionResult() {
        this.ensureOpen();
        return this.delegate.selectionResult();
    }
}
