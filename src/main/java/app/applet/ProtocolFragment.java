/*
 * Models one protocol fragment: a first byte that packs the fragment type into the top three bits
 * and a counter into the low five, followed by the body. toBytes builds that form, and
 * FragmentType.fromBits recovers the type from such a header byte. Fragments compare by type,
 * counter and body content.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.Arrays;

public class ProtocolFragment {

    public static final int FIRST_COUNTER = 1;
    public static final int MAX_COUNTER = 0x1f;
    private final FragmentType type;
    private final int counter;
    private final byte[] body;

    public ProtocolFragment(FragmentType type, int counter, byte... body) {
        // Only the upper bound is enforced here; 0x1f is 31, the largest five-bit value.
        if (counter > MAX_COUNTER) {
            throw new IllegalArgumentException("Counter value must fit into five bits");
        }
        this.type = type;
        this.counter = counter;
        this.body = body;
    }

    public byte[] getBody() {
        // Returns a copy, so callers cannot change the stored body through it.
        return ArrayUtils.copy(body);
    }

    public FragmentType getType() {
        return type;
    }

    public boolean isExtensionStart() {
        return type == FragmentType.EXTENSION && counter == FIRST_COUNTER;
    }

    public byte[] toBytes() {
        byte[] data = new byte[this.body.length + 1];
        // For FINAL with counter 3 the header is 0x40 | 0x03 = 0x43. EXTENSION with counter 1
        // gives 0xE1, the case isExtensionStart detects.
        data[0] = (byte) (FragmentType.getBits(type) | (counter & 0xff));
        System.arraycopy(this.body, 0, data, 1, this.body.length);
        return data;
    }

    public int getCounter() {
        return counter;
    }

    public enum FragmentType {
        INITIAL((byte) 0x80),
        INTERMEDIATE((byte) 0x00),
        FINAL((byte) 0x40),
        STAND_ALONE((byte) 0xc0),
        EXTENSION((byte) 0xe0);

        private final byte bits;
        private static final byte EXTENSION_BITS = (byte) 0xe0;

        FragmentType(byte bits) {
            this.bits = bits;
        }

        public static FragmentType fromBits(byte bits) {
            // Clearing the counter bits leaves the type, so 0x43 becomes 0x40, which is FINAL.
            // Headers whose top bits are 0x20, 0x60 or 0xA0 match no type and throw.
            bits &= ~(MAX_COUNTER);
            for (FragmentType type : FragmentType.values()) {
                if (type.bits == bits) {
                    return type;
                }
            }
            throw new EnumConstantNotPresentException(FragmentType.class,
                    HexUtils.toHex((byte) (bits & ~MAX_COUNTER)));
        }

        public static FragmentType fromName(String name) {
            // An unknown name throws IllegalArgumentException from valueOf.
            return FragmentType.valueOf(FragmentType.class, name);
        }

        public static byte getBits(FragmentType fragmentType) {
            return fragmentType.bits;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProtocolFragment)) return false;

        ProtocolFragment that = (ProtocolFragment) o;

        return counter == that.counter &&
                Arrays.equals(body, that.body) &&
                type == that.type;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + counter;
        result = 31 * result + (body != null ? Arrays.hashCode(body) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProtocolV1Fragment{" +
                "type=" + type +
                ", counter=" + counter +
                ", body=" + HexUtils.toHex(body) +
                '}';
    }
}
