/*
 * Builds the GATT session for a reader, accepting only versions V1 and V1NA and throwing
 * IllegalArgumentException for any other. Each call wires a new FragmentReader, ApduReassembler
 * and TimingMonitor, so sessions share no reassembly state. The TimingMonitor is driven by the
 * shared work thread and the scan configuration's connection parameters.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.ReaderVersion;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.concurrency.WorkThread;

public class ProtocolFactory {

    private final WorkThread workThread;
    private final ScanConfiguration scanConfiguration;

    public ProtocolFactory(WorkThread workThread, ScanConfiguration scanConfiguration) {
        this.workThread = workThread;
        this.scanConfiguration = scanConfiguration;
    }

    public GattEventListener createProtocol(ReaderVersion version, SecureChannel channel) {

        if (version != ReaderVersion.V1 && version != ReaderVersion.V1NA) {
            throw new IllegalArgumentException("Protocol version not supported: " + version);
        }

        return new BleGattSession(
                    new FragmentReader(),
                    new ApduReassembler(),
                    new TimingMonitor(workThread, scanConfiguration.getReaderConnectionParams()),
                    scanConfiguration,
                    channel);
    }

}
