/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: command APDUs.
 */
package com.assaabloy.seos.access.apdu;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * An ISO 7816-4 command APDU: CLA INS P1 P2 [Lc data] [Le], short form.
 */
public class ApduCommand {

    private final int cla;
    private final int ins;
    private final int p1;
    private final int p2;
    private final byte[] data;
    /** -1 when the command has no Le byte. */
    private final int le;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, int le) {
        this.cla = cla & 0xFF;
        this.ins = ins & 0xFF;
        this.p1 = p1 & 0xFF;
        this.p2 = p2 & 0xFF;
        this.data = data != null ? data.clone() : new byte[0];
        this.le = le;
    }

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data) {
        this(cla, ins, p1, p2, data, -1);
    }

    /**
     * Parses the four cases of a short APDU: header only, header + Le, header + Lc + data,
     * header + Lc + data + Le.
     */
    public static ApduCommand parse(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header");
        }
        if (apdu.length == 4) {
            return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], null);
        }
        if (apdu.length == 5) {
            return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], null, apdu[4] & 0xFF);
        }
        int lc = apdu[4] & 0xFF;
        byte[] data = Arrays.copyOfRange(apdu, 5, 5 + lc);
        if (apdu.length == 5 + lc) {
            return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data);
        }
        if (apdu.length == 6 + lc) {
            return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data, apdu[5 + lc] & 0xFF);
        }
        throw new IllegalArgumentException("APDU length does not match Lc");
    }

    public static ApduCommand parseHexString(String hex) {
        return parse(Hex.toBytes(hex));
    }

    public int cla() {
        return cla;
    }

    public int ins() {
        return ins;
    }

    public int p1() {
        return p1;
    }

    public int p2() {
        return p2;
    }

    public byte[] data() {
        return data.clone();
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cla);
        out.write(ins);
        out.write(p1);
        out.write(p2);
        if (data.length > 0) {
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le >= 0) {
            out.write(le);
        }
        return out.toByteArray();
    }

    public String toHexString() {
        return Hex.toHex(toBytes());
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
