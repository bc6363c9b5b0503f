package app.applet;

import java.util.Arrays;

public class ApduCommand2 implements ResponseFields {

    /**
     * Trailing byte after the header and data, if present.
     */
    private byte trailer = 0;

    private byte[] bytes;

    public ApduCommand2(byte[] bytes) {
        if (bytes.length == 5) {
            this.bytes = Arrays.copyOf(bytes, bytes.length - 1);
            trailer = bytes[bytes.length - 1];
        } else if (bytes.length > 4 && bytes.length > (0xff & bytes[4]) + 5) {
            this.bytes = Arrays.copyOf(bytes, bytes.length - 1);
            trailer = bytes[bytes.length - 1];
        } else {
            this.bytes = Arrays.copyOf(bytes, bytes.length);
        }
    }

    /**
     * @see ResponseFields#getData()
     *
     * @return as in the interface
     */
    @Override
    public byte[] getData() {
        return Arrays.copyOfRange(bytes, Math.min(5, bytes.length), bytes.length);
    }

    /**
     * @see ResponseFields#getP1()
     *
     * @return as in the interface
     */
    @Override
    public byte getP1() {
        return bytes[2];
    }

    /**
     * @see ResponseFields#getLc()
     *
     * @return as in the interface
     */
    @Override
    public int getLc() {
        if (bytes.length <= 4) {
            return 0;
        }
        return 0xff & bytes[4];
    }

    /**
     * @see ResponseFields#getCla()
     *
     * @return as in the interface
     */
    @Override
    public byte getCla() {
        return bytes[0];
    }

    /**
     * @see ResponseFields#getLe()
     */
    @Override
    public short getLe() {
        return trailer;
    }

    /**
     * @see ResponseFields#getP2()
     *
     * @return as in the interface
     */
    @Override
    public byte getP2() {
        return bytes[3];
    }

    /**
     * @see ResponseFields#getIns()
     *
     * @return as in the interface
     */
    @Override
    public byte getIns() {
        return bytes[1];
    }
}
