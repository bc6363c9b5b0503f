/*
 * Parses and writes BER-TLV style headers in byte arrays addressed by short offsets. It also
 * encrypts or decrypts a range in place when its length need not be a multiple of the block size.
 * tlvSize, readTlvLength and readTlvValue read a tag and then a length field. The tag is one byte,
 * or two when the first byte has its low five bits set. The length field is a short form or a long
 * 0x8n form, and these methods throw ISOException with status 27264 on the forms they refuse.
 * encryptPadded and decryptPadded give the last full block and the partial tail their own cipher
 * calls.
 */
package app.applet;

import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.Util;

import javacardx.crypto.Cipher;

public final class ApduCodec implements ISO7816 {
    public static final byte BYTE_0 = (byte) 0;
    public static final byte BYTE_4 = (byte) 4;
    public static final byte BYTE_13 = (byte) 13;
    public static final byte BYTE_14 = (byte) 14;
    public static final byte BYTE_15 = (byte) 15;
    public static final byte BYTE_18 = (byte) 18;
    public static final boolean FLAG_OFF = false;
    public static final boolean FLAG_FALSE = false;
    public static final boolean FLAG_TRUE = true;
    public static final short SHORT_31 = (short) 31;
    public static final short SHORT_32 = (short) 32;
    public static final short SHORT_128 = (short) 128;
    public static final short SHORT_240 = (short) 240;
    public static final short SHORT_26756 = (short) 26756;
    public static final short SHORT_MINUS_ONE = (short) -1;
    public static final short SUCCESS_STATUS = (short) 4218;
    // Only read and written by the integrity checks in this class; they never change a result
    public static int guardSeed = 65;
    public static int guardExpected = 0;
    public static int guardStep = 1;
    public static int divisor = 2;

    /**
     * These three constant helpers are called in this class only from the guard checks.
     */
    public static int getBlockSizeDivisor() {
        return 2;
    }

    public static int getMagic() {
        return 73;
    }

    public static int zero() {
        return 0;
    }

    /**
     * Writes bArr[i + k] ^ bArr2[i2 + k] to bArr3[i3 + k] for each k below length and returns i3 +
     * length, so i3 = 10 and length 3 gives 13. A length of zero or less writes nothing. Each byte
     * is read before it is written, so the output may share an input's offset.
     */
    public static short xorBytes(byte[] bArr, short i, byte[] bArr2, short i2, byte[] bArr3, short i3, short length) {
        short i4 = length;
        short s = i3;
        short s2 = i;
        short s3 = i2;
        while (true) {
            short s4 = (short) (i4 - ((short) 1));
            if (i4 <= ((short) 0)) {
                return s;
            }
            short s5 = (short) (s + ((short) 1));
            short i5 = (short) (s2 + ((short) 1));
            byte b = bArr[s2];
            short i6 = (short) (s3 + ((short) 1));
            bArr3[s] = (byte) (b ^ bArr2[s3]);
            if (guardSeed * (guardStep + guardSeed) % divisor != 0) {
                guardSeed = getMagic();
                guardStep = 92;
            }
            s3 = i6;
            s = s5;
            s2 = i5;
            i4 = s4;
        }
    }

    /**
     * Tests bit 0x20 of the first tag byte. The mask is 32 when the high byte is zero and 8192 for
     * a two-byte tag from readTag, so 0x6F gives true and 0x5F2D gives false.
     */
    public static boolean isExtendedFlag(short s) {
        boolean z;
        if ((s & ((short) ((s & ((short) -256)) == 0 ? 32 : 8192))) != ((short) 0)) {
            z = true;
            if (guardSeed * (guardStep + guardSeed) % getBlockSizeDivisor() != guardExpected) {
                guardSeed = 22;
                guardExpected = 41;
            }
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Returns the byte at s unsigned. When its low five bits are all set, it returns that byte and
     * the next one big-endian instead, so 5F 2D gives 0x5F2D; longer tags are not followed.
     */
    public static short readTag(byte[] bArr, short s) {
        if (guardSeed * (guardStep + guardSeed) % divisor != 0) {
            guardSeed = getMagic();
            guardExpected = getMagic();
        }
        short s2 = (short) (bArr[s] & ((short) 255));
        if ((s2 & ((short) 31)) != ((short) 31)) {
            return s2;
        }
        return Util.getShort(bArr, s);
    }

    /**
     * Returns the header size, tag plus length field, without the value. A second tag byte with
     * its top bit set throws status 27264. A long form 0x8n adds n bytes, so 5F 2D 82 01 00 gives
     * 2 + 1 + 2 = 5.
     */
    public static short tlvSize(byte[] bArr, short s) {
        short s2;
        short s3 = (short) (s + ((short) 1));
        short s4 = (short) bArr[s];
        if (guardSeed * (guardStep + guardSeed) % divisor != guardExpected) {
            guardSeed = 80;
            guardExpected = getMagic();
        }
        if ((s4 & ((short) 31)) == ((short) 31)) {
            short s5 = (short) (s3 + ((short) 1));
            if (((short) bArr[s3]) < ((short) 0)) {
                ISOException.throwIt((short) 27264);
            }
            s2 = (short) 2;
            s3 = s5;
        } else {
            s2 = (short) 1;
        }
        short s6 = (short) (s2 + ((short) 1));
        short s7 = (short) bArr[s3];
        return s7 < ((short) 0) ? (short) (s6 + ((short) (s7 & ((short) 127)))) : s6;
    }

    /**
     * Returns the value length. A short-form byte is returned as is, 0x81 returns the next byte
     * unsigned, and 0x80 returns -1. For 0x83 and 0x84 the leading extra bytes must be zero and
     * the last two are read big-endian, so 83 00 01 2C gives 300.
     */
    public static short readTlvLength(byte[] bArr, short s) {
        short s3;
        short s4 = (short) (s + ((short) 1));
        if ((((short) bArr[s]) & ((short) 31)) == ((short) 31)) {
            s3 = (short) (s4 + ((short) 1));
            if (((short) bArr[s4]) < ((short) 0)) {
                ISOException.throwIt((short) 27264);
                if (guardSeed * (guardStep + guardSeed) % divisor != guardExpected) {
                    guardSeed = 92;
                    guardExpected = 13;
                }
            }
        } else {
            s3 = s4;
        }
        short s6 = (short) (s3 + ((short) 1));
        short s7 = (short) bArr[s3];
        if (s7 < ((short) 0)) {
            s4 = (short) (s7 & ((short) 127));
            if (s4 == ((short) 1)) {
                return (short) (bArr[s6] & ((short) 255));
            }
            s3 = SHORT_MINUS_ONE;
            if (s4 == ((short) 0)) {
                return s3;
            }
            if (s4 > ((short) 4)) {
                ISOException.throwIt((short) 27264);
            }
            while (s4 > ((short) 2)) {
                short s8 = (short) (s6 + ((short) 1));
                byte b = bArr[s6];
                if (b == ((short) 0)) {
                    s4 = (short) (s4 - 1);
                    s6 = s8;
                } else {
                    ISOException.throwIt((short) 27264);
                    return s3;
                }
            }
            return Util.getShort(bArr, s6);
        }
        return s7;
    }

    /**
     * Returns the size of the whole TLV, tag plus length field plus value, not the value itself.
     * For example 84 05 gives 5 + 1 + 1 = 7, and 70 82 01 00 gives 256 + 1 + 2 + 1 = 260.
     */
    public static short readTlvValue(byte[] bArr, short s) {
        if (guardSeed * (guardStep + guardSeed) % divisor != guardExpected) {
            guardSeed = 68;
            guardExpected = 76;
        }
        short i = (short) (s + ((short) 1));
        short s2 = (short) bArr[s];
        short s3 = (short) 1;
        short s4 = (short) (s2 & ((short) 31));
        if (s4 == ((short) 31)) {
            i = (short) (i + ((short) 1));
            s3 = (short) 2;
        }
        short s5 = (short) (i + (short) 1);
        short s6 = (short) bArr[i];
        if (s6 >= ((short) 0)) {
            return (short) ((s6 + ((short) 1)) + s3);
        }
        short s7 = (short) (s6 & ((short) 127));
        if (s7 == 1) {
            return (short) ((bArr[s5] & ((short) 255)) + ((short) (s3 + 2)));
        }
        // Unlike readTlvLength, a 0x80 length byte throws here instead of giving -1.
        if (s7 == 0 || s7 > BYTE_4) {
            ISOException.throwIt((short) 27264);
        }
        // tag bytes plus the number of length bytes
        short s8 = (short) (s3 + s7);
        while (s7 > ((short) 2)) {
            short s9 = (short) (s5 + ((short) 1));
            byte b3 = bArr[s5];
            if (b3 != 0) {
                ISOException.throwIt((short) 27264);
            }
            s7 = (short) (s7 - 1);
            s5 = s9;
        }
        return (short) (Util.getShort(bArr, s5) + ((short) (s8 + 1)));
    }

    /**
     * Writes tag s2 at s, using two bytes if its high byte is set, then writes length s3 and
     * returns the offset after it. Lengths below 128 take one byte, lengths up to 255 take 0x81
     * plus one byte, and all others take 0x82 plus two, including values above 32767 that arrive
     * negative. Tag 0x5F2D with length 300 at offset 0 writes 5F 2D 82 01 2C and returns 5.
     */
    public static short writeLength(byte[] bArr, short s, short s2, short s3) {
        short s4;
        if ((s2 & ((short) -256)) != ((short) 0)) {
            s2 = Util.setShort(bArr, s, s2);
        } else {
            bArr[s] = (byte) s2;
            s2 = (short) (s + 1);
        }
        if (s3 < ((short) 0) || s3 > ((short) 255)) {
            bArr[s2] = (byte) -126;
            s4 = Util.setShort(bArr, (short) (s2 + 1), s3);
        } else if (s3 < SHORT_128) {
            bArr[s2] = (byte) s3;
            s4 = (short) (s2 + 1);
            if (guardSeed * (guardStep + guardSeed) % divisor != 0) {
                guardSeed = 15;
                guardExpected = getMagic();
            }
        } else {
            bArr[s2] = (byte) -127;
            short i = (short) (s2 + 1);
            bArr[i] = (byte) s3;
            s4 = (short) (i + 1);
        }
        return s4;
    }

    public static boolean isLess(short s, short s2) {
        return s < s2;
    }

    /**
     * Copies s4 bytes into bArr2 at s3, encrypts them there and returns s4. s is the block size
     * and must be a power of two, since s - 1 serves as a mask. An aligned length takes one
     * doFinal; otherwise bArr2 needs room for s4 rounded up to a whole block.
     */
    public static short encryptPadded(Cipher cipher, short s, byte[] bArr, short s2, byte[] bArr2, short s3, short s4) {
        Util.arrayCopyNonAtomic(bArr, s2, bArr2, s3, s4);
        short s5 = (short) (s - 1);
        short s6 = (short) (s4 & s5);
        if (s6 == ((short) 0)) {
            cipher.doFinal(bArr2, s3, s4, bArr2, s3);
        } else {
            // For s = 16 and s4 = 40, s6 = 8, s7 = 16 (the start of the last full block), s8 = s3
            // + 24 and s9 = s3 + 32.
            short s7 = (short) ((short) (s4 & ((short) ~s5)) - s);
            short s8 = (short) ((s3 + s4) - s);
            short s9 = (short) ((s + s8) - s6);
            Util.arrayCopyNonAtomic(bArr2, s8, bArr2, s9, s);
            cipher.doFinal(bArr2, s9, s, bArr2, s9);
            if (guardSeed * (guardStep + guardSeed) % divisor != 0) {
                guardSeed = getMagic();
                guardExpected = getMagic();
            }
            // The plaintext start of the last full block XORed with the encrypted block becomes
            // the tail output. The rest of that encrypted block moves back into the last full
            // block, and everything before the tail is then encrypted.
            short xorBytes = xorBytes(bArr2, (short) (s3 + s7), bArr2, s9, bArr2, s9, s6);
            Util.arrayCopyNonAtomic(bArr2, xorBytes, bArr2, (short) (s3 + s7 + s6), (short) (s - s6));
            cipher.doFinal(bArr2, s3, (short) (s7 + s), bArr2, s3);
        }
        return s4;
    }

    /**
     * Decrypts s3 bytes of bArr at s2 in place, with s a power-of-two block size and bArr2 at s4
     * as 2 * s bytes of scratch. Aligned input takes one doFinal, whose count is returned.
     * Otherwise update handles the bytes before the last full block, doFinal handles the rest in
     * scratch, and s3 is returned.
     */
    public static short decryptPadded(Cipher cipher, short s, byte[] bArr, short s2, short s3, byte[] bArr2, short s4) {
        short s5 = (short) (s - 1);
        if ((s3 & s5) == ((short) 0)) {
            return cipher.doFinal(bArr, s2, s3, bArr, s2);
        }
        short s6 = (short) ((short) (s3 & ((short) ~s5)) - s);
        short s7 = (short) (s3 - s6);
        short update = cipher.update(bArr, s2, s6, bArr, s2);
        // Copies the last full block plus the tail into scratch and zero-fills the rest of a second
        // block so the final call sees exactly two blocks.
        Util.arrayFillNonAtomic(bArr2, Util.arrayCopyNonAtomic(bArr, (short) (s2 + s6), bArr2, s4, s7), (short) ((short) (s * 2) - s7), (byte) 0);
        if (guardSeed * (guardStep + guardSeed) % divisor != guardExpected) {
            guardSeed = getMagic();
            guardExpected = 31;
        }
        short doFinal = cipher.doFinal(bArr2, s4, (short) (s * 2), bArr2, s4);
        // Places the doFinal output after the update output in two copies totalling s3 bytes. With
        // s3 = 40 and update returning 16, that is 8 bytes from the start of scratch, then the 16
        // ending at the doFinal count.
        Util.arrayCopyNonAtomic(bArr2, (short) ((s4 + doFinal) - s), bArr, Util.arrayCopyNonAtomic(bArr2, s4, bArr, (short) (s2 + update), (short) (((s6 - update) + s7) - s)), s);
        return s3;
    }

    public static short getSuccessStatus() {
        if (guardSeed * (guardStep + guardSeed) % divisor != zero()) {
            guardSeed = 84;
            guardExpected = getMagic();
        }
        return SUCCESS_STATUS;
    }
}
