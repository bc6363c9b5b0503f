/*
 * Wraps the BLE reader scanner with a pulse that watches a running scan. Starting a scan schedules
 * the pulse on the scanner's work thread, and stopping or shutting down cancels it. When the pulse
 * fires, onPulsation checks the scan state and restarts scanning if it has stopped on its own.
 */
package app.applet;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.Pulse;
import com.assaabloy.mobilekeys.api.concurrency.PulseCallback;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PulsingScanner extends BleReaderScanner implements PulseCallback<Object> {

    public static final int PULSE_TIMEOUT_MS = 60000;
    private static final Logger logger = LoggerFactory.getLogger(PulsingScanner.class);
    private final Pulse<Object> pulse;

    public PulsingScanner(Context context, WorkThread workThread, CompletionCheck completionCheck, SessionListener sessionListener, ScanConfiguration scanConfiguration) {
        super(context, workThread, completionCheck, sessionListener, scanConfiguration);
        // The pulse is built with the scanner's work thread and this object as its callback, timed
        // by PULSE_TIMEOUT_MS (60000 ms, one minute).
        this.pulse = new Pulse<>(workThread, this, PULSE_TIMEOUT_MS);
    }

    @Override
    public void shutdown() {
        // Shutting down cancels any pending pulse, so no leftover pulse fires once the scanner
        // is torn down.
        pulse.cancel();
        super.shutdown();
    }

    @Override
    public boolean startScan() {
        // The pulse is scheduled before the underlying scan starts, so it stays armed even when
        // super.startScan returns false.
        pulse.schedule();
        return super.startScan();
    }

    @Override
    public boolean stopScan() throws SecurityException {
        // Cancelling first keeps a pending pulse from restarting a scan that was stopped on
        // purpose.
        pulse.cancel();
        return super.stopScan();
    }

    @Override
    public void onPulsation(Object state) {
        logger.debug("onPulsation()");
        // Scanning has stopped while the scanner is still active, so the scan is restarted.
        if (!isScanning() && isActive()) {
            logger.debug("restart scanning");
            restart();
        }
    }
}
