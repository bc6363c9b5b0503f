/*
 * Checks that ApduFragmenter splits an APDU into ProtocolFragments that still reassemble to the
 * original bytes after each is serialized with toBytes and parsed back. It also checks that
 * ApduReassembler rejects a fragment added out of sequence with a retryable ReaderException.
 */
package app.applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class ApduFragmenterTest {

    /**
     * Byte i holds i, so any reordering or lost byte shows up in the array comparison.
     */
    private static byte[] apdu(int length) {
        byte[] apdu = new byte[length];
        for (int i = 0; i < length; i++) {
            apdu[i] = (byte) i;
        }
        return apdu;
    }

    @Test
    public void fragmentsSentOverTheMinimumMtuReassembleToTheApdu() {
        ApduFragmenter fragmenter = new ApduFragmenter();
        List<ProtocolFragment> fragments = fragmenter.fragment(apdu(50));
        // With the fragmenter's default settings, a 50-byte APDU must split into exactly three
        // fragments.
        assertEquals(3, fragments.size());

        ApduReassembler reassembler = new ApduReassembler();
        for (ProtocolFragment fragment : fragments) {
            // Each fragment goes over the air as bytes and is parsed on the other side.
            reassembler.addFragment(fragmenter.parseFragment(fragment.toBytes()));
        }
        assertTrue(reassembler.isComplete());
        assertArrayEquals(apdu(50), reassembler.takeAssembled());
    }

    @Test
    public void aMissingFragmentIsDetected() {
        List<ProtocolFragment> fragments = new ApduFragmenter().fragment(apdu(60));
        ApduReassembler reassembler = new ApduReassembler();
        reassembler.addFragment(fragments.get(0));
        try {
            // Fragment 1 is skipped, so adding fragment 2 right after fragment 0 must throw.
            reassembler.addFragment(fragments.get(2));
            fail("A skipped fragment was accepted");
        } catch (ReaderException expected) {
            assertTrue(expected.isRetryable());
        }
    }
}
