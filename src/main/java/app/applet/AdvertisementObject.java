/*
 * Pairs one tag byte with its value bytes from advertisement data, passing the value through
 * ArrayUtils.copy both when it is stored and when it is returned; toString renders both tag and
 * value in hex.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

/**
 * This class represents an object in the advertisement data.
 */
public class AdvertisementObject {
    private final byte tag;
    private final byte[] value;

    public AdvertisementObject(final byte tag, final byte[] value) {
        this.tag = tag;
        this.value = ArrayUtils.copy(value);
    }

    public byte getTag() {
        return tag;
    }

    public byte[] getValue() {
        return ArrayUtils.copy(value);
    }

    @Override
    public String toString() {
        return "AdvertisementObject{" +
            "tag=" + HexUtils.toHex(tag) +
            ", value=" + HexUtils.toHex(value) +
            '}';
    }
}
