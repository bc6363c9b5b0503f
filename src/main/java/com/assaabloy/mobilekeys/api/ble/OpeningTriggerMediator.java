package com.assaabloy.mobilekeys.api.ble;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands each scan to the opening triggers while scanning runs, and the first trigger that opens
 * the reader decides. Also gives access to the running scanner.
 */
public class OpeningTriggerMediator {

    private final List<OpeningTrigger> triggers;
    /**
     * Volatile so values written on one thread are seen by others without a lock.
     */
    private volatile BleScanner bleScanner;
    private volatile boolean started;

    public OpeningTriggerMediator(OpeningTrigger... triggers) {
        // The array is cloned, so later changes by the caller do not change the triggers.
        this.triggers = Collections.unmodifiableList(Arrays.asList(triggers.clone()));
    }

    public void create(BleScanner bleScanner) {
        this.bleScanner = bleScanner;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        // Stopped before the scanner is cleared, so scans after destroy are ignored.
        stop();
        bleScanner = null;
    }

    public boolean isStarted() {
        return started;
    }

    public OpeningTriggerAction scanReceived(Reader reader) {
        if (started) {
            // Triggers are asked in the order given; once one returns OPEN, the later ones do not
            // see this scan.
            for (OpeningTrigger trigger : triggers) {
                OpeningTriggerAction action = trigger.scanReceived(reader);
                // A trigger must return an action, never null; null throws here.
                if (action.action() == OpeningTriggerAction.OpeningAction.OPEN) {
                    return action;
                }
            }
        }
        return OpeningTriggerAction.none(reader);
    }

    public void sessionFinished(String readerAddress, OpeningStatus openingStatus, OpeningType openingType) {
        // Told whether or not scanning is started.
        for (OpeningTrigger trigger : triggers) {
            trigger.sessionFinished(readerAddress, openingStatus, openingType);
        }
    }

    public void readersInRange() {
        // Triggers act on each scan; coming into range alone changes nothing.
    }

    public void noReadersInRange() {
        for (OpeningTrigger trigger : triggers) {
            trigger.noReadersInRange();
        }
    }

    /**
     * Readers in range, strongest first; empty while no scanner runs.
     */
    public List<Reader> listReaders() {
        // Read once into a local so a concurrent destroy cannot clear it between the check and the
        // call.
        BleScanner scanner = bleScanner;
        return scanner != null ? scanner.listReaders() : Collections.<Reader>emptyList();
    }

    /**
     * Opens a reader on request of the application; ignored while no scanner runs.
     */
    public void openReader(Reader reader, OpeningType openingType) {
        BleScanner scanner = bleScanner;
        if (scanner != null) {
            scanner.open(reader, openingType);
        }
    }
}
