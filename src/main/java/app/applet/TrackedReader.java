/*
 * Reader that feeds each scan's RSSI and timestamp into an RssiTracker and derives a movement
 * direction from changes in the filtered value. updateFrom and recordRssi form the input path,
 * while the overridden getters and copy read the tracker's filtered RSSI, last scan time and
 * history.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderVersion;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.List;

public class TrackedReader extends Reader
{
  private static final int movementThreshold = 5;
  private final RssiTracker tracker = new RssiTracker();
  private Reader.Movement movement = Reader.Movement.STATIC;
  /**
   * Starts at Integer.MIN_VALUE, so a first filtered value such as -60 differs from it by far more
   * than 5 and reports TOWARDS.
   */
  private int lastRssi = Integer.MIN_VALUE;

  public TrackedReader(String paramString1, String paramString2, ReaderCapabilities paramReaderCapabilities)
  {
    super(paramString1, paramString2, paramReaderCapabilities);
  }

  /**
   * Compares against the last reading that counted as a move, not the previous sample. With
   * lastRssi at -70, a filtered -63 gives TOWARDS and becomes the new baseline; a following -60
   * (difference 3) is STATIC and leaves -63 in place.
   */
  private void updateMovement(int paramInt)
  {
    int i = paramInt - this.lastRssi;

    if (i > movementThreshold)
      this.movement = Reader.Movement.TOWARDS;
    else if (i < -movementThreshold)
      this.movement = Reader.Movement.AWAY;
    else {
      this.movement = Reader.Movement.STATIC;
      return;
    }

    this.lastRssi = paramInt;
  }

  public void recordRssi(int paramInt, long paramLong, RssiSensitivity paramRssiSensitivity)
  {
    // Readings of zero or above are dropped without touching the tracker or the movement.
    if (paramInt < 0) {
      this.tracker.update(paramInt, paramLong, paramRssiSensitivity);
      updateMovement(this.tracker.getFilteredRssi());
    }
  }

  public void updateFrom(ScanResultRecord paramScanResultRecord, String paramString, RssiSensitivity paramRssiSensitivity)
  {
    int i = paramScanResultRecord.getRssi();
    long l = paramScanResultRecord.getTimestamp();
    setName(paramString);
    recordRssi(i, l, paramRssiSensitivity);
  }

  public Reader copy() {
    return new ScannedReader(this.tracker.getFilteredRssi(), this.tracker.getLastScan(), address(), getName(), this.advertisementPackage, this.movement, this.tracker.getHistory());
  }

  @Override
  public Reader.Movement getMovement()
  {
    return this.movement;
  }

  @Override
  public long lastScan()
  {
    return this.tracker.getLastScan();
  }

  @Override
  public int normalizedFilteredRssi()
  {
    return this.tracker.getFilteredRssi();
  }

  @Override
  public ReaderVersion protocolVersion()
  {
    return this.advertisementPackage.getReaderVersion();
  }

  @Override
  public int rssi()
  {
    return this.tracker.getFilteredRssi();
  }

  @Override
  public List<Long> scanHistory()
  {
    return this.tracker.getHistory();
  }
}
