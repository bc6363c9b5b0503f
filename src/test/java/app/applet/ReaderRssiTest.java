/*
 * Drives TrackedReader with timed RSSI readings and checks its smoothing, its sensitivity offset
 * and its rejection of non-negative values. It then feeds copies of the reader to an
 * OpeningTriggerMediator with a tap trigger. The mediator must open once on a strong signal, stay
 * idle after a finished session, and open again once the reader has been weak and then strong.
 */
package app.applet;

import static org.junit.Assert.assertEquals;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;

import java.util.EnumSet;

import org.junit.Test;

public class ReaderRssiTest {

    /**
     * A version-1, enabled reader that supports only the PROXIMITY opening type.
     */
    private static final ReaderCapabilities TAP_READER =
            new ReaderCapabilities((byte) 1, -45, -60, -50, true, EnumSet.of(OpeningType.PROXIMITY));

    @Test
    public void rssiIsSmoothedOffsetBySensitivityAndNonNegativeReadingsAreDropped() {
        TrackedReader reader = new TrackedReader("AA:BB", "door", TAP_READER);
        reader.recordRssi(-80, 1000L, RssiSensitivity.NORMAL);
        // The first reading is kept unsmoothed, and the movement then reads TOWARDS.
        assertEquals(-80, reader.rssi());
        assertEquals(Reader.Movement.TOWARDS, reader.getMovement());

        // The filter moves 60 % of the way to a new reading: -80 + 0.6 * 20 = -68.
        reader.recordRssi(-60, 2000L, RssiSensitivity.NORMAL);
        assertEquals(-68, reader.rssi());
        assertEquals(Reader.Movement.TOWARDS, reader.getMovement());

        // A reading of 5 is non-negative and is dropped: neither the RSSI nor the last scan time
        // changes.
        reader.recordRssi(5, 3000L, RssiSensitivity.NORMAL);
        assertEquals(-68, reader.rssi());
        assertEquals(2000L, reader.lastScan());

        // The reading -68 leaves the filtered -68 unchanged, so the 5 added to the result comes
        // from the HIGH sensitivity offset.
        reader.recordRssi(-68, 4000L, RssiSensitivity.HIGH);
        assertEquals(-63, reader.rssi());
    }

    @Test
    public void tapOpensAReaderInRangeOnceUntilItIsLetGo() {
        OpeningTriggerMediator mediator = new OpeningTriggerMediator(new TapOpeningTrigger(null));
        mediator.start();
        TrackedReader reader = new TrackedReader("AA:BB", "door", TAP_READER);

        reader.recordRssi(-70, 1000L, RssiSensitivity.NORMAL);
        // A reading of -70 is too weak for the tap trigger to open.
        assertEquals(OpeningTriggerAction.OpeningAction.NONE, mediator.scanReceived(reader.copy()).action());

        // Two strong readings move the smoothed value from -70 to -52, then to about -45, close
        // enough to open.
        reader.recordRssi(-40, 2000L, RssiSensitivity.NORMAL);
        reader.recordRssi(-40, 2100L, RssiSensitivity.NORMAL);
        OpeningTriggerAction action = mediator.scanReceived(reader.copy());
        assertEquals(OpeningTriggerAction.OpeningAction.OPEN, action.action());
        assertEquals(OpeningType.PROXIMITY, action.openingType());

        // After a successful session, the same reader must not open again while it stays close.
        mediator.sessionFinished("AA:BB", OpeningStatus.SUCCESS, OpeningType.PROXIMITY);
        assertEquals(OpeningTriggerAction.OpeningAction.NONE, mediator.scanReceived(reader.copy()).action());

        // Five weak readings bring the smoothed value to about -90. Scanning it re-arms the
        // trigger before the strong readings come.
        for (int i = 0; i < 5; i++) {
            reader.recordRssi(-90, 3000L + i, RssiSensitivity.NORMAL);
        }
        mediator.scanReceived(reader.copy());
        for (int i = 0; i < 5; i++) {
            reader.recordRssi(-40, 4000L + i, RssiSensitivity.NORMAL);
        }
        assertEquals(OpeningTriggerAction.OpeningAction.OPEN, mediator.scanReceived(reader.copy()).action());
    }
}
