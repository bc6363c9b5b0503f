/*
 * Splits an outgoing APDU into protocol fragments sized to the current MTU, and parses a received
 * fragment back into its type, counter and body. setMtu sets two limits that the other methods
 * read. maxFragmentSize bounds a whole fragment for parseFragment. maxSplitSize is one byte
 * smaller and bounds each chunk that fragment produces, which leaves room for the header byte. The
 * constructor applies MIN_MTU, so both limits are set before any other call.
 */
package app.applet;

import app.applet.ProtocolFragment.FragmentType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApduFragmenter {

    public static final int MIN_MTU = 23;
    public static final int MAX_MTU = 512;
    public static final int ATT_HEADER_SIZE = 3;
    public static final int MIN_FRAGMENT_SIZE = 1;

    private int maxFragmentSize;
    private int maxSplitSize;

    public ApduFragmenter() {
        setMtu(MIN_MTU);
    }

    /**
     * Cuts data into consecutive pieces of at most size bytes, and only the last piece may be
     * shorter: 45 bytes with size 19 give pieces of 19, 19 and 7. Empty data yields an empty list.
     */
    private List<byte[]> splitIntoChunks(byte[] data, int size) {
        List<byte[]> chunks = new ArrayList<>();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

        while (inputStream.available() > 0) {

            byte[] chunk = new byte[Math.min(size, inputStream.available())];
            if (inputStream.read(chunk, 0, chunk.length) != chunk.length) {
                throw new IllegalStateException(
                        "Failed to read bytes from input stream while splitting APDU");
            }
            chunks.add(chunk);
        }
        return chunks;
    }

    public ProtocolFragment parseFragment(byte[] data) {
        if (data.length > maxFragmentSize) {
            throw new IllegalArgumentException("Fragment body max size exceeded. Allowed: " +
                    maxFragmentSize + ", recieved: " + data.length);
        }

        // The type and the counter both come from the first byte, and the rest is the body, so
        // data must hold at least one byte; a one-byte fragment gets an empty body.
        FragmentType type = FragmentType.fromBits(data[0]);
        // Only the last 5 bits of the first byte carry the counter
        byte counter = (byte)(data[0] & 0x1F);
        byte[] body = (data.length > 1) ? Arrays.copyOfRange(data, 1, data.length) : new byte[0];
        return new ProtocolFragment(type, counter, body);
    }

    public void setMtu(int mtu) {
        if ((mtu < MIN_MTU) || (MAX_MTU < mtu)) {
            throw new IllegalArgumentException("Illegal MTU size: " + mtu);
        }
        // The minimum MTU of 23 gives fragments of 20 bytes and chunks of 19, and an MTU of 512
        // gives 509 and 508.
        maxFragmentSize = mtu - ATT_HEADER_SIZE;
        maxSplitSize = maxFragmentSize - 1;
    }

    public List<ProtocolFragment> fragment(byte[] data) {
        List<ProtocolFragment> fragments = new ArrayList<>();
        List<byte[]> chunks = splitIntoChunks(data, maxSplitSize);

        // Counters count down so the receiver can check the order: three chunks go out as INITIAL
        // 2, INTERMEDIATE 1 and FINAL 0. A single chunk is sent as STAND_ALONE with counter 0, and
        // empty data produces no chunks and so an empty list.
        int fragmentCount = chunks.size();

        if (fragmentCount == 1) {
            fragments.add(new ProtocolFragment(FragmentType.STAND_ALONE, 0, data));
        } else {
            for (int index = 0; index < fragmentCount; index++) {
                ProtocolFragment fragment;
                if (index == 0) {
                    fragment = new ProtocolFragment(
                            FragmentType.INITIAL, fragmentCount - 1, chunks.get(index));
                } else if (index == fragmentCount - 1) {
                    fragment = new ProtocolFragment(
                            FragmentType.FINAL, 0, chunks.get(index));
                } else {
                    fragment = new ProtocolFragment(FragmentType.INTERMEDIATE,
                            fragmentCount - 1 - index, chunks.get(index));
                }
                fragments.add(fragment);
            }
        }
        return fragments;
    }
}
