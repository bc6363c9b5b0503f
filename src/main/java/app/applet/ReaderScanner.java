/*
 * Tracks the readers seen in BLE scan results, keyed by address. Each scan result is parsed and
 * merged into a tracked entry. The entry is then announced on the message bus as appeared or
 * updated and passed to the opening trigger mediator, whose action is returned to the caller. A
 * cleanup pulse drops entries that have not been seen within the scan timeout and posts
 * disappearance events. The transitions from no readers to some readers and back notify the
 * registered callbacks and the mediator. The scan path, the cleanup pulse and list snapshots all
 * use the map, and most of that access locks it.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.BleScanner;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.Pulse;
import com.assaabloy.mobilekeys.api.concurrency.PulseCallback;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the list of readers currently found during application runtime. Informs listeners about
 * readers and no readers visibility, readers list changes and notifies the opening trigger mediator
 * about discovered readers.
 */
public class ReaderScanner implements PulseCallback<Void> {

    private static final Logger LOG = LoggerFactory.getLogger(ReaderScanner.class);


    /**
     * Orders readers strongest first by comparing the second reader's RSSI with the first's. For
     * example, a reader at -40 sorts before one at -70.
     */
    private static class RssiComparator implements Comparator<Reader> {
        private RssiComparator() {
        }

        @Override
        public int compare(Reader readerInfo, Reader readerInfo2) {
            return Integer.valueOf(readerInfo2.rssi()).compareTo(Integer.valueOf(readerInfo.rssi()));
        }
    }

    private final List<ConnectionCallback> listeners = new ArrayList<ConnectionCallback>();

    /**
     * One entry per address, created by the first scan result with that address and removed by
     * expiry or destroy.
     */
    private final Map<String, TrackedReader> readersByAddress = new HashMap<String, TrackedReader>();
    private final RssiComparator rssiComparator = new RssiComparator();

    private final ScanConfiguration scanConfiguration;
    private final MessageBus eventDispatcher;
    private final OpeningTriggerMediator triggerMediator;
    private final Pulse cleanupPulse;
    private final BleAdvertisementParser advertisementParser;

    public ReaderScanner(final ScanConfiguration scanConfiguration,
                         final WorkThread workThread,
                         final MessageBus eventDispatcher) {
        this.scanConfiguration = scanConfiguration;
        this.eventDispatcher = eventDispatcher;
        triggerMediator = scanConfiguration.getRootOpeningTrigger();
        // Calls back onPulsation with the configured cleanup interval; it is scheduled by start
        // and cancelled by stopScanning.
        cleanupPulse = new Pulse(workThread, this, scanConfiguration.getReaderScanningParams().getScanCleanupInterval());
        advertisementParser = new BleAdvertisementParser(scanConfiguration.getDefaultAdvertisementVendorData());
    }


    /**
     * The values are copied while the lock is held and sorted afterwards, outside it. Callers get
     * an unmodifiable list that later inserts into the map do not change.
     */
    private List<Reader> sortedReaders() {
        final List<Reader> readers;
        synchronized (readersByAddress) {
            readers = new ArrayList<Reader>(readersByAddress.values());
        }
        Collections.sort(readers, rssiComparator);
        return Collections.unmodifiableList(readers);
    }

    /**
     * Called only when the map goes from non-empty to empty: the callbacks are told first, then
     * the mediator.
     */
    private void notifyNoReadersInRange() {
        for (final ConnectionCallback listener : listeners) {
            listener.onNoReadersInRange();
        }

        triggerMediator.noReadersInRange();
    }

    /**
     * Called only for the first result after the map was empty: the callbacks are told first, then
     * the mediator.
     */
    private void notifyReadersInRange() {
        for (final ConnectionCallback listener : listeners) {
            listener.onReadersInRange();
        }

        triggerMediator.readersInRange();
    }

    public void startScanner(final BleScanner bleScanner) {
        triggerMediator.create(bleScanner);
    }

    public List<Reader> getReaders() {
        return sortedReaders();
    }

    /**
     * Cancels the cleanup schedule and stops the mediator; start calls this first, so a restart
     * begins from a stopped state.
     */
    public void stopScanning() {
        cleanupPulse.cancel();
        triggerMediator.stop();
    }

    /*
    Handle reader trigger and return trigger action
     */
    public OpeningTriggerAction onScanResult(final ScanResultRecord scanResult) {

        final boolean noReadersInVicinity;
        final String address = scanResult.getAddress();
        TrackedReader trackedReader;
        // Parsing happens before the lock is taken; the name and reader from the descriptor are
        // used both to create an entry and to update it.
        final ReaderDescriptor descriptor = advertisementParser.parsePackage(scanResult.getScanRecord());

        final boolean isNewReaderInRange;
        // The map is read and written under its lock, as sortedReaders copies it from other threads.
        synchronized (readersByAddress) {
            // Emptiness is checked before the insert. For example, with an empty map a result for
            // A sets this to true and notifies listeners, while a following result for B finds A
            // present and does not notify again.
            noReadersInVicinity = readersByAddress.isEmpty();
            trackedReader = readersByAddress.get(address);
            if (trackedReader == null) {
                trackedReader = new TrackedReader(address, descriptor.getName(), descriptor.getReader());
                readersByAddress.put(address, trackedReader);
                isNewReaderInRange = true;
            } else {
                isNewReaderInRange = false;
            }
        }

        final RssiSensitivity rssiSensitivity = scanConfiguration.rssiSensitivity();
        // Applies this result and the parsed name using the current RSSI sensitivity, for both new
        // and existing entries.
        trackedReader.updateFrom(scanResult, descriptor.getName(), rssiSensitivity);


        if (noReadersInVicinity) {
            LOG.debug("Readers detected in vicinity");
            notifyReadersInRange();
        }

        // The event and the mediator receive the result of copy() rather than the tracked entry
        // itself.
        final Reader readerInfo = trackedReader.copy();
        // An address seen for the first time yields an appeared event, and a repeat yields an
        // updated event.
        final ReaderVisibilityEvent readerVisibilityEvent = isNewReaderInRange ? ReaderVisibilityEvent.readerAppeared(readerInfo) : ReaderVisibilityEvent.readerUpdated(readerInfo);
        eventDispatcher.post(readerVisibilityEvent, ReaderVisibilityEvent.class);

        // The mediator decides the opening trigger action from this reader, and the caller
        // receives that action.
        return triggerMediator.scanReceived(readerInfo);
    }

    /*
    Notify OpeningTriggerMediator about finished session
     */
    public void onSessionFinished(final OpeningStatus openingStatus, final OpeningTriggerAction openingTriggerAction) {
        LOG.debug("readerSessionFinished()");
        final String readerAddr = openingTriggerAction.getReaderAddress();
        // Passes the reader address, status and opening type to the mediator so it can close out
        // that reader's session.
        triggerMediator.sessionFinished(readerAddr, openingStatus, openingTriggerAction.openingType());
    }

    /*
    Schedule reader entries cleanup
     */
    public void scheduleCleanup() {
        cleanupPulse.schedule();
    }

    /**
     * Used by onPulsation to skip cleanup when nothing is tracked.
     */
    public boolean hasReaders() {
        return !readersByAddress.isEmpty();
    }

    /*
    Remove reader entries older than the configured scan timeout
     */
    public void removeExpiredReaders(final long now) {
        synchronized (readersByAddress) {
            final boolean hadReaders = !readersByAddress.isEmpty();
            // Entries whose last scan is strictly before the cutoff are removed. With now 10000
            // and a timeout of 3000 the cutoff is 7000, so a lastScan of 6999 is removed and 7000
            // is kept.
            final long expiredTime = now - scanConfiguration.getReaderScanningParams().getScanTimeout();
            final Iterator<TrackedReader> readerIterator = readersByAddress.values().iterator();

            while (readerIterator.hasNext()) {
                final TrackedReader reader = readerIterator.next();
                if (expiredTime > reader.lastScan()) {
                    LOG.debug("Removing expired reader: {}", reader);
                    // Removing through the iterator is what allows deleting entries during
                    // iteration without a ConcurrentModificationException.
                    readerIterator.remove();
                    eventDispatcher.post(ReaderVisibilityEvent.readerDisappeared(reader.copy()), ReaderVisibilityEvent.class);
                }
            }

            // hadReaders limits the notification to the transition from some readers to none, so
            // pulses on an already empty map stay silent.
            if (readersByAddress.isEmpty() && hadReaders) {
                LOG.debug("No readers detected in the vicinity");
                notifyNoReadersInRange();
            }
        }
    }

    /*
    Register a listener notified when readers come into or leave range
     */
    public void addListener(ConnectionCallback listener) {
        listeners.add(listener);
    }

    /**
     * Stops first so that any earlier cleanup schedule and mediator run are ended, then starts the
     * mediator and schedules cleanup.
     */
    public void start() {
        stopScanning();

        triggerMediator.start();

        scheduleCleanup();
    }

    @Override
    public void onPulsation(Void param) {
        if (hasReaders()) {
            // The cutoff is based on wall-clock time in milliseconds.
            removeExpiredReaders(System.currentTimeMillis());
        }
    }

    /**
     * Tears down the mediator and empties both the callback list and the reader map.
     */
    public void destroy() {
        triggerMediator.destroy();
        listeners.clear();
        synchronized (readersByAddress) {
            readersByAddress.clear();
        }
    }
}
