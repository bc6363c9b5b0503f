/*
 * Adapts an applet session to the secure element connection interface, loading the stored
 * file-system pages on open and saving them back on close. open() starts the session with the
 * stored state, and creates a new file system only when the store held no blocks. select() opens
 * the connection when needed, but send() requires an open one. close() copies each page out of the
 * file-system applet, hands the pages to the store and deselects the applets, then tells the
 * listener only if the store reports a change. uninstall() deselects without saving and resets the
 * store.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.SecureElementType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection to the emulated secure element: its applets run in the card simulator, and the
 * pages of its file system are kept by the state store between connections.
 */
public class SeosSecureElementConnection implements SecureElementConnection {

    private static final Logger LOG = LoggerFactory.getLogger(SeosSecureElementConnection.class);
    private static final String DEFAULT_NAME = "EMULATED";

    private final SeosAppletSession session;
    private final ApduSessionListener stateStore;
    private final String name;
    /**
     * Set without taking the lock; close() reads it once into a local, so the null check and the
     * call see the same listener.
     */
    private SecureElementListener listener;
    /**
     * Guards open() against running twice; close() and uninstall() clear it.
     */
    private boolean open;

    public SeosSecureElementConnection(SeosAppletSession session, ApduSessionListener stateStore) {
        this(session, stateStore, DEFAULT_NAME);
    }

    public SeosSecureElementConnection(SeosAppletSession session, ApduSessionListener stateStore, String name) {
        this.session = session;
        this.stateStore = stateStore;
        this.name = name;
    }

    /**
     * Installs the applets with the stored pages; without stored pages the file system starts
     * empty.
     */
    @Override
    public synchronized void open() {
        // Returning here keeps a second open() from starting the session again over a live one.
        if (open) {
            return;
        }
        ByteArrayBundle state = stateStore.getCallback();
        session.establishSession(CryptoKey.FIRST_KEY, state);
        // Restored pages are used as loaded; a new file system is created only when the store held
        // no blocks.
        if (!state.hasBlocks()) {
            try {
                session.initializeFileSystem();
            } catch (IOException e) {
                // The IOException is rethrown unchecked, so open() declares none; open stays
                // false, so a later call tries the whole sequence again.
                throw new SeosSessionException("Failed to initialize the file system", e);
            }
        }
        // Set only after every earlier step succeeded.
        open = true;
    }

    @Override
    public synchronized boolean isConnectionOpen() {
        return open;
    }

    @Override
    public synchronized void select(byte[] aid, boolean keepOpen) throws IOException {
        // Unlike send(), select() opens the connection on demand.
        if (!open) {
            open();
        }
        ApduResult result = session.transmit(SeosApduFactory.select(aid));
        if (result.status() != StatusWord.NO_ERROR) {
            // On a failed select the connection is closed, which also stores the pages, unless the
            // caller asked to keep it open; the IOException is thrown either way.
            if (!keepOpen) {
                close();
            }
            throw new IOException("Select failed: " + result.status());
        }
    }

    @Override
    public synchronized ApduResult send(ApduCommand command) throws IOException {
        // send() never opens the connection itself, so a caller must open or select first.
        if (!open) {
            throw new IOException("Secure element connection is closed");
        }
        return session.transmit(command);
    }

    /**
     * Stores the file system's pages and tells the listener when they changed.
     */
    @Override
    public void close() {
        // Decided inside the lock, but the listener is called after the lock is released, so it
        // runs without holding this connection's lock.
        boolean changed = false;
        synchronized (this) {
            if (!open) {
                return;
            }
            try {
                EncryptedPageApplet fileSystem = session.getFileSystemApplet();
                // One more array than the capacity: page 0 gets BUFFER_SIZE bytes and pages 1 to
                // capacity get PAGE_CAPACITY bytes each. With a capacity of 4 that is five arrays,
                // indexes 0 to 4.
                byte[][] pages = new byte[fileSystem.getCapacity() + 1][];
                for (short page = 0; page < pages.length; page++) {
                    pages[page] = new byte[page == 0 ? EncryptedPageApplet.BUFFER_SIZE : EncryptedPageApplet.PAGE_CAPACITY];
                    fileSystem.copyFromPage(page, (short) 0, pages[page]);
                }
                // The store's answer alone decides whether the listener hears of a change.
                changed = stateStore.verifyResponse(pages);
            } finally {
                // Runs even when copying or storing throws, so the connection always ends closed;
                // a failed deselect is only logged, so it does not replace an exception already
                // thrown.
                open = false;
                try {
                    session.deselect();
                } catch (IOException e) {
                    LOG.warn("Failed to deselect the applets", e);
                }
            }
        }
        SecureElementListener current = listener;
        if (changed && current != null) {
            current.onSecureElementChange();
        }
    }

    @Override
    public SecureElementType getSecureElementType() {
        return SecureElementType.EMULATED;
    }

    @Override
    public String getSsdDiversificationData() {
        // The connection's name, "EMULATED" unless the constructor was given another.
        return name;
    }

    /**
     * An emulated secure element has no issuer.
     */
    @Override
    public String getIssuerId() {
        return null;
    }

    /**
     * Drops the stored pages, so the next connection starts with an empty file system.
     */
    @Override
    public synchronized UninstallResult uninstall(AsynchronousUninstallParameters parameters) {
        // Unlike close(), this path stores no pages and never calls the listener before the store
        // is reset.
        if (open) {
            open = false;
            try {
                session.deselect();
            } catch (IOException e) {
                LOG.warn("Failed to deselect the applets", e);
            }
        }
        stateStore.reset();
        return UninstallResult.OK;
    }

    @Override
    public void setSecureElementListener(SecureElementListener listener) {
        this.listener = listener;
    }
}
