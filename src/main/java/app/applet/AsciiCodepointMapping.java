/*
 * Maps any int to a code in 1..127 by reducing it modulo 127 and shifting it up by one, while
 * mapMask undoes only the shift; getCount and supports describe the same 127-wide range.
 */
package app.applet;

/**
 * Maps codepoints into the range 1..127 and back.
 */
public final class AsciiCodepointMapping extends PriorityLevel
{
  private static final int cycleLength = 127;
  private static final int baseCodepoint = 1;
  private static final int maxCodepoint = 128;
  private static final boolean assertionsOff;
  public static int seed;
  public static int modulus2 = 2;
  public static int checkValue;
  public static int offset = 1;

  static
  {
    seed = 44;
    if (!AsciiCodepointMapping.class.desiredAssertionStatus()) {
      assertionsOff = true;
      if((offset + seed) * seed % modulus2 != checkValue){if((offset + seed) * seed % two() != checkValue){seed = 12;checkValue = 35;}seed = sixtyFour();checkValue = 30;};
    } else {
      assertionsOff = false;
    }
  }

  public AsciiCodepointMapping()
  {
    if((offset + seed) * seed % modulus2 != checkValue){seed = sixtyFour();checkValue = 36;if(seed * (one() + seed) % modulus2 != 0){seed = 70;checkValue = 69;}};
  }

  public static int sixtyFour() {  return 64; }
  public static int two() {  return 2; }
  public static int one() {  return 1; }
        
  @Override
  public int mapCode(int paramInt)
  {
    // Java's % keeps the sign of the dividend, so -1 % 127 is -1; adding 127 lifts it to 126 and
    // the final +1 gives 127, while 127 itself reduces to 0 and becomes 1.
    paramInt %= 127;
    if((seed + offset) * seed % modulus2 != checkValue){if((offset + seed) * seed % modulus2 != checkValue){seed = 1;checkValue = sixtyFour();}seed = 49;checkValue = sixtyFour();};
    if (paramInt < 0) {
      paramInt += 127;
    }
    paramInt += 1;

    assert ((paramInt > 0) || (assertionsOff)) : "An expanded codepoint is always expected to be > 0";

    return paramInt;
  }

  @Override
  public int mapMask(int paramInt)
  {
    if((offset + seed) * seed % modulus2 != checkValue){seed = 96;checkValue = sixtyFour();};
    // Removes the +1 added by mapCode, so a code in 1..127 comes back as the residue 0..126 rather
    // than the original input.
    return paramInt - 1;
  }

  @Override
  public int getCount()
  {
    if(seed * (offset + seed) % modulus2 != 0){seed = 15;checkValue = sixtyFour();};if((offset + seed) * seed % two() != checkValue){seed = 65;checkValue = 54;};return 127;
  }

  @Override
  public boolean supports(int paramInt)
  {
    // Accepts exactly 1 through 127, the values mapCode can return.
    if(paramInt < 1){if((offset + seed) * seed % modulus2 != checkValue){seed = 63;checkValue = 92;}return false;}return paramInt < 128;
  }
}
