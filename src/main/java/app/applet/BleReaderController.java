/*
 * Drives BLE scanning and reader opening sessions, with most of the work posted to the client's
 * work thread. startScanning must come first because it sets the context, config and work thread
 * that the other methods use. Scan results pass through the ReaderScanner, which decides whether
 * to open a reader. connectToDevice stops the scanner and starts a BleSession, and onResult
 * reports the outcome and schedules the scan to start again. stopScanning tears everything down
 * inside the work thread's quit task.
 */
package app.applet;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleReaderController extends AbstractBleScanner implements SessionListener, OpeningResultListener, CompletionCheck, ScanEvents.Listener {
    /**
     * Pause before scanning resumes after a finished session or a failed connection; the first
     * scan after setup uses 0 instead.
     */
    public static final long SCAN_RESTART_DELAY_MS = 1500L;
    private static final Logger LOG = LoggerFactory.getLogger(BleReaderController.class);
    private final ReaderConnectionFactory factory;
    private Context context;
    private ClientContext config;
    private ReaderScanner readerScanner;
    private ReaderConnectionListener readerListener;
    private ProtocolSession bleScanner;
    private ScanGate activeSession;
    private ScanConfiguration scanConfiguration;
    /**
     * Set each time a posted scan start actually runs, then handed to reportOpening when a session
     * ends.
     */
    private long lastScanStartMillis;
    private OpeningEventReporter sessionTracker;
    private WorkThread workThread;

    /**
     * Returns null when the configured MobileKeys is not a ResultProvider; that null is passed on
     * unchanged to the session tracker.
     */
    private ResultProvider getMobileKeysImpl() {
        MobileKeys mobileKeys = this.config.getMobileKeys();
        return mobileKeys instanceof ResultProvider ? (ResultProvider)mobileKeys : null;
    }

    public BleReaderController(ReaderConnectionFactory bleScannerConnectionFactory) {
        this.factory = bleScannerConnectionFactory;
    }

    @Override
    public final void startScanning(final Context appContext, final ClientContext clientContext) {
        // Keeps the application context rather than the context the caller passed in.
        this.context = appContext.getApplicationContext();
        this.config = clientContext;
        this.workThread = this.config.getWorkThread();
        // Setup runs later on the work thread, so readerListener, readerScanner and bleScanner
        // stay null until this task has run.
        this.workThread.post(new Runnable() {
            public void run() {
                LOG.info("Setup BLE scanning");
                readerListener = clientContext.getReaderConnectionListener();
                scanConfiguration = clientContext.getScanConfiguration();
                // Registered here so configuration changes reach onConfigurationChanged;
                // stopScanning removes it again.
                scanConfiguration.setConfigurationListener(BleReaderController.this);
                readerScanner = createReaderScanner(scanConfiguration, workThread);
                readerScanner.startScanner(BleReaderController.this);
                bleScanner = factory.createConnection(appContext, workThread, BleReaderController.this, BleReaderController.this, scanConfiguration);
                // Receivers are registered before the first scan is started at the end of setup.
                bleScanner.registerReceivers();
                sessionTracker = new OpeningEventReporter();
                // The first scan uses no delay, but it is posted again, so it runs after this
                // setup task has finished.
                startBleScan(0L);
            }
        });
    }

    /**
     * Public and not final, so a subclass can supply its own ReaderScanner.
     */
    public ReaderScanner createReaderScanner(ScanConfiguration scanTuner, WorkThread workThread) {
        return new ReaderScanner(scanTuner, workThread, MessageBus.getInstance(this.context));
    }

    @Override
    public void onConfigurationChanged() {
        // The scanner is restarted only when no session is active, so a running opening is not
        // interrupted.
        if (!this.isSessionOpen()) {
            LOG.debug("onConfigurationChanged()");
            this.bleScanner.restart();
        }

    }

    @Override
    public void stopScanning() {
        // Unregistering the receivers happens on the caller's thread right away, before teardown
        // is queued.
        if (this.bleScanner != null) {
            this.bleScanner.unregisterReceivers();
        }

        // Teardown order is: shut down the BLE scanner, abort any session, destroy the
        // ReaderScanner, then drop the config. Each field is nulled so that later callbacks see
        // the objects as gone.
        this.workThread.quit(new Runnable() {
            public void run() {
                scanConfiguration.removeConfigurationListener();
                LOG.info("Service destroyed");
                if (bleScanner != null) {
                    bleScanner.shutdown();
                    bleScanner = null;
                }

                if (activeSession != null) {
                    activeSession.abort();
                    activeSession = null;
                }

                if (readerScanner != null) {
                    readerScanner.destroy();
                    readerScanner = null;
                }

                config = null;
            }
        });
    }

    @Override
    public void onEvent(ScanResultRecord scanResultRecord) {
        // A null readerScanner, before setup or after teardown, means scan results are dropped.
        if (this.readerScanner != null) {
            // Every result reaches the ReaderScanner even while a session is open; the returned
            // action is acted on only when no session is open.
            OpeningTriggerAction action = this.readerScanner.onScanResult(scanResultRecord);
            if (this.isSessionOpen()) {
                LOG.debug("There is already a session open ignoring scan result");
            } else if (action.action() == OpeningTriggerAction.OpeningAction.OPEN) {
                this.connectToDevice(action);
            }
        }

    }

    @Override
    public boolean isSessionOpen() {
        // A session object that exists but reports not open counts as closed, so a new connection
        // may replace it.
        return this.activeSession != null && this.activeSession.isOpen();
    }

    public boolean isScannerRunning() {
        return this.bleScanner.isActive();
    }

    @Override
    public void onScanStarted() {
        MessageBus.getInstance(this.context).post(ScanStateEvent.scanningStarted(), ScanStateEvent.class);
        this.readerScanner.start();
    }

    @Override
    public void onScanStopped() {
        MessageBus.getInstance(this.context).post(ScanStateEvent.scanningStopped(), ScanStateEvent.class);
        this.readerScanner.stopScanning();
    }

    @Override
    public ReaderConnectionListener getReaderConnectionListener() {
        return this.config.getReaderConnectionListener();
    }

    /**
     * Returns true only once the session has connected and the listeners have been told. The busy
     * check is repeated here because open() posts this call, and a session may have opened in
     * between.
     */
    private boolean connectToDevice(OpeningTriggerAction action) {
        LOG.debug("connectToDevice, ScanAction." + action.action() + " OpeningType." + action.openingType());
        Reader reader = action.reader();
        if (this.isSessionOpen()) {
            LOG.warn("There is already a session open, state");
            this.readerListener.onReaderConnectionFailed(reader, action.openingType(), OpeningStatus.BUSY);
            return false;
        } else {
            try {
                // Scanning is stopped before the GATT connection is made.
                this.bleScanner.stop();
                this.activeSession = new BleSession(this, new AndroidGattConnection(this.context, reader), new ApduSessionManager(this.config.getMobileKeys()), reader, new BleSessionLog(action), this.workThread, this.scanConfiguration);
                this.activeSession.connect();
                this.readerListener.onReaderConnectionOpened(reader, action.openingType());
                this.sessionTracker.startUnlockTimers(this.getMobileKeysImpl());
                return true;
            } catch (RuntimeException e) {
                LOG.debug("Failed to initialize BLE session", e);
                this.readerListener.onReaderConnectionFailed(reader, action.openingType(), OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED);
                this.startBleScan(SCAN_RESTART_DELAY_MS);
                return false;
            }
        }
    }

    @Override
    public void onResult(OpeningResult result, BleSessionLog report) {
        LOG.info("sessionClosed: {}, report: {},", result, report);
        this.config.getReaderConnectionListener().onReaderConnectionClosed(report.getTrigger().reader(), result);
        this.readerScanner.onSessionFinished(result.getOpeningStatus(), report.getTrigger());
        this.sessionTracker.reportOpening(this.getMobileKeysImpl(), result.getOpeningStatus(), report, this.lastScanStartMillis);
        this.startBleScan(SCAN_RESTART_DELAY_MS);
    }

    @Override
    public final List<Reader> listReaders() {
        return this.readerScanner.getReaders();
    }

    /**
     * Does nothing if bleScanner is already null after teardown. The timestamp is taken when the
     * posted task runs, not when the delayed scan begins: with a delay of 1500, the scan starts
     * about 1500 ms after the recorded time.
     */
    private void startBleScan(final long delay) {
        LOG.debug("startBleScan: delay: {} ms", delay);
        this.workThread.post(new Runnable() {
            public void run() {
                if (bleScanner != null) {
                    lastScanStartMillis = System.currentTimeMillis();
                    bleScanner.scheduleStart(delay);
                }

            }
        });
    }

    @Override
    public final void open(final Reader reader, final OpeningType type) {
        // Checked on the caller's thread so a busy reader is refused at once; connectToDevice
        // checks again on the work thread.
        if (this.isSessionOpen()) {
            LOG.debug("There is already a session open: {}, ignoring open request on reader {}", this.activeSession, reader);
            this.readerListener.onReaderConnectionFailed(reader, type, OpeningStatus.BUSY);
        } else {
            this.workThread.post(new Runnable() {
                public void run() {
                    BleReaderController.this.connectToDevice(OpeningTriggerAction.openReader(reader, type));
                }
            });
        }
    }

}
