/*
 * Holds a reader's UUID, name and capabilities. It answers movement and version by asking the
 * capabilities object, so those two getters return whatever that object gives at call time.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.ReaderVersion;

import java.util.UUID;

public class ReaderDescriptor {

    private UUID uuid;
    private ReaderCapabilities reader;
    private final String name;

    public ReaderDescriptor(UUID uuid, ReaderCapabilities reader, String name) {
        this.uuid = uuid;
        this.reader = reader;
        this.name = name;
    }

    public ReaderTimings getMovement() { return reader.getTimings(); }

    public String getName() {
        return name;
    }

    public ReaderCapabilities getReader() {
        return reader;
    }

    public ReaderVersion getVersion() { return reader.getReaderVersion(); }

    public UUID getUuid() {
        return uuid;
    }
}
