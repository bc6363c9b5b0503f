/*
 * Feeds hand-built Bluetooth advertisement bytes to BleAdvertisementParser and checks the
 * ReaderDescriptor it returns: the local name, the lock UUID, and the reader capabilities read
 * from the manufacturer data. It also checks the fallbacks to DEFAULT_INFO and DEFAULT_UUID when
 * data is too short or has no UUID object. The tests run under Robolectric because the parser is
 * built with an Android SparseArray.
 */
package app.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.ReaderVersion;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleAdvertisementParserTest {

    /**
     * The lock UUID in advertisement byte order, least significant byte first. Reversed, it reads
     * 01 02 through 10, the UUID the first test expects.
     */
    private static final byte[] LOCK_UUID_LE = {
            0x10, 0x0F, 0x0E, 0x0D, 0x0C, 0x0B, 0x0A, 0x09, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01};

    /**
     * Builds one advertising data structure: a length byte counting the type and the value, then
     * the type byte, then the value. For example, type 0x09 with value 'x' gives {2, 0x09, 'x'}.
     */
    private static byte[] object(int type, byte... value) {
        byte[] object = new byte[value.length + 2];
        object[0] = (byte) (value.length + 1);
        object[1] = (byte) type;
        System.arraycopy(value, 0, object, 2, value.length);
        return object;
    }

    /**
     * Concatenates the structures in the order given, as they follow one another in an
     * advertisement.
     */
    private static byte[] join(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void advertisementGivesNameLockUuidAndCapabilities() {
        // Vendor 0x012E, version 1, options: enabled, proximity and seamless.
        byte[] manufacturer = {0x2E, 0x01, 0x10, (byte) (OpeningType.PROXIMITY.supportedBitMask() | OpeningType.SEAMLESS.supportedBitMask()), -45, -60, -50};
        // In the Bluetooth assigned numbers, type 0x09 is the complete local name, 0x07 the
        // complete list of 128-bit service UUIDs and 0xFF manufacturer-specific data.
        byte[] advertisement = join(object(0x09, "Room 12".getBytes()), object(0x07, LOCK_UUID_LE), object(0xFF, manufacturer));

        ReaderDescriptor descriptor = new BleAdvertisementParser(new SparseArray<byte[]>()).parsePackage(advertisement);

        assertEquals("Room 12", descriptor.getName());
        assertEquals(UUID.fromString("01020304-0506-0708-090a-0b0c0d0e0f10"), descriptor.getUuid());
        ReaderCapabilities capabilities = descriptor.getReader();
        assertEquals(ReaderVersion.V1, capabilities.getReaderVersion());
        assertTrue(capabilities.isEnabled());
        assertTrue(capabilities.supportsOpeningType(OpeningType.PROXIMITY));
        assertFalse(capabilities.supportsOpeningType(OpeningType.MOTION));
    }

    @Test
    public void unreadableManufacturerDataFallsBackToTheDefaults() {
        BleAdvertisementParser parser = new BleAdvertisementParser(new SparseArray<byte[]>());
        // One byte is too short to parse, so the parser must return the shared default object
        // itself.
        assertSame(BleAdvertisementParser.DEFAULT_INFO, parser.parseManufacturerData(new byte[]{0x2E}));
        // Disabled flag set: parsed, but the reader is not enabled.
        assertFalse(parser.parseManufacturerData(new byte[]{0x2E, 0x01, 0x10, (byte) 0x81, -45, -60}).isEnabled());
        // An advertisement holding only a name has no UUID structure, so the default UUID comes
        // back.
        assertEquals(BleAdvertisementParser.DEFAULT_UUID, BleAdvertisementParser.parseAdvertisedUuid(object(0x09, (byte) 'x')));
    }
}
