/*
 * Rebuilds an APDU from fragments passed to addFragment in arrival order, checking each counter
 * against a running index. startInitial takes the total from the INITIAL counter. INTERMEDIATE and
 * FINAL fragments append their bodies, and isComplete turns true once fragmentIndex reaches
 * totalFragments. takeAssembled returns the buffer and resets every field, so it must run before
 * the next INITIAL fragment is accepted.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;

public class ApduReassembler {

    private int totalFragments = 1;
    private int fragmentIndex = 0;
    private ReassemblyState state = ReassemblyState.EMPTY;
    private byte[] buffer = new byte[0];

    private void appendIntermediate(ProtocolFragment fragment) {
        if (state == ReassemblyState.EMPTY) {
            throw new ReaderException("Lost initial APDU fragment", true);
        }
        // The expected counter falls as fragments arrive: with 3 fragments, fragmentIndex is 1
        // after the initial one, so the expected counter is 3 - 2 = 1, which matches what the
        // fragmenter sends for the middle piece.
        int expectedIndex = totalFragments - nextExpectedIndex();
        if (expectedIndex != fragment.getCounter()) {
            throw new ReaderException("Missing fragment detected, index: " + fragmentIndex, true);
        }
        buffer = ByteUtils.join(buffer, fragment.getBody());
        fragmentIndex++;
    }

    private void appendFinal(ProtocolFragment fragment) {
        // A STAND_ALONE fragment is accepted while empty: with the reset values totalFragments 1
        // and fragmentIndex 0, the check 0 + 1 == 1 passes and the message completes in one step.
        if (state == ReassemblyState.EMPTY &&
                fragment.getType() != ProtocolFragment.FragmentType.STAND_ALONE) {
            throw new ReaderException("Lost initial APDU fragment", true);
        }
        int expectedIndex = nextExpectedIndex();
        if (expectedIndex != totalFragments) {
            throw new ReaderException("Missing fragment detected, index: " + fragmentIndex, true);
        }
        buffer = ByteUtils.join(buffer, fragment.getBody());
        fragmentIndex++;
    }

    private void startInitial(ProtocolFragment fragment) {
        if (state != ReassemblyState.EMPTY) {
            throw new ReaderException("Received initial fragment when buffer was not empty");
        }
        totalFragments = fragment.getCounter() + 1;
        fragmentIndex = 1;
        buffer = fragment.getBody();
        // State stays PROCESSING even after the final fragment, and only takeAssembled sets it
        // back to EMPTY.
        state = ReassemblyState.PROCESSING;
    }

    private int nextExpectedIndex() {
        return fragmentIndex + 1;
    }

    public boolean isComplete() {
        return fragmentIndex == totalFragments;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public void addFragment(ProtocolFragment fragment) {
        switch (fragment.getType()) {
            case INITIAL:
                startInitial(fragment);
                break;
            case FINAL:
            case STAND_ALONE:
                appendFinal(fragment);
                break;
            case INTERMEDIATE:
                appendIntermediate(fragment);
                break;
            default:
                throw new ReaderException("Fragment type not handled: " + fragment.getType(),
                        true);
        }
    }

    public byte[] takeAssembled() {
        byte[] data = ArrayUtils.copy(buffer);
        state = ReassemblyState.EMPTY;
        totalFragments = 1;
        fragmentIndex = 0;
        buffer = new byte[0];
        return data;
    }

    public enum ReassemblyState {
        EMPTY,
        PROCESSING;

        public static ReassemblyState parse(String state) {
            return Enum.valueOf(ReassemblyState.class, state);
        }
    }
}
