/*
 * Static helpers that test, set or clear a single bit; setBitFlag and setByteBit turn the boolean
 * into 0 or 1 and pass it to setBitValue.
 */
package app.applet;

public final class BitUtils {
  private BitUtils() {
    // not used
  }
  
  public static boolean isBitSet(byte data, int bit) {
    return (data >> bit & 0x1) != 0;
  }

  public static int setBitValue(int value, int bit, int bitValue) {
    int bitSelector = 0b1 << bit;

    // Any nonzero bitValue sets the bit. For example, clearing bit 1 of 0b1010 gives 0b1000.
    if (bitValue == 0) {
      return value & ~bitSelector; // binary not, bitwise and
    } else {
      return value | bitSelector; // binary or
    }
  }

  public static byte toByte(int i) {
    return (byte) (i & 0xFF);
  }

  public static int setBitFlag(int value, int bit, boolean bitFlag) {
    return setBitValue(value, bit, toBit(bitFlag));
  }

  private static int toBit(boolean bitFlag) {
    return bitFlag ? 1 : 0;
  }

  public static byte setByteBit(byte value, int bit, boolean bitFlag) {
    return (byte) setBitValue(value, bit, toBit(bitFlag));
  }
}
