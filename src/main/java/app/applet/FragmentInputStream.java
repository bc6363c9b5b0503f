package app.applet;

import java.io.ByteArrayInputStream;

public class FragmentInputStream extends ByteArrayInputStream {

    public FragmentInputStream(byte[] fragmentBytes) {
        super(fragmentBytes);
    }

    /** Reads one length-prefixed record: a length byte, a type byte, then length - 1 data bytes. */
    public AdvertisementObject readObject() {
        // read() returns -1 at end of stream and a length byte of 0 ends the records; both return
        // null.
        int length = read();
        if (length <= 0) {
            return null;
        }
        int type = read();
        // The length byte counts the type byte, so the data is length - 1 bytes long.
        byte[] bytes = new byte[length - 1];
        // A truncated record returns null instead of a partial object.
        if (read(bytes, 0, bytes.length) < bytes.length) {
            return null;
        }
        return new AdvertisementObject((byte) type, bytes);
    }
}
