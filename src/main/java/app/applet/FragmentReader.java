/*
 * Holds the fragments an ApduFragmenter produces for one message and hands them out in order. load
 * resets the position and seek moves it. isAllSent is true once every fragment has been returned,
 * and also before any load.
 */
package app.applet;

import java.util.ArrayList;
import java.util.List;

public class FragmentReader {

    private List<ProtocolFragment> fragments = new ArrayList<>();
    private int index;

    public boolean isAllSent() {
        return this.index == this.fragments.size();
    }

    public void load(byte[] message, ApduFragmenter fragmenter) {
        this.fragments = fragmenter.fragment(message);
        this.index = 0;
    }

    public void seek(int index) {
        if (index >= this.fragments.size()) {
            throw new IllegalArgumentException("Specified fragment number exceeds number of available fragments");
        } else {
            this.index = index;
        }
    }

    public ProtocolFragment next() {
        // Calling past the end throws IndexOutOfBoundsException, so check isAllSent first.
        return this.fragments.get(this.index++);
    }
}
