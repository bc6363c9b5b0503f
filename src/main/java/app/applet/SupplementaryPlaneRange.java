/*
 * Converts between supplementary code points (65536 through 1114111) and a zero-based index over
 * the 1048576 positions of that range.
 */
package app.applet;

/**
 * Maps code points onto the supplementary range (U+10000 to U+10FFFF) and compacts them back to a
 * zero-based index.
 */
public final class SupplementaryPlaneRange extends PriorityLevel {
  private static final boolean assertionsDisabled;

  private static final int BMP_LIMIT = 65536;

  private static final int PLANE_SIZE = 1048576;

  private static final int MAX_CODE_POINT = 1114112;

  public static int stateA = 66;

  public static int stateB;

  public static int seedA = 1;

  public static int seedB = 2;

  static {
    assertionsDisabled = !SupplementaryPlaneRange.class.desiredAssertionStatus();
    if ((stateA + seedA) * stateA % seedB != stateB) {
      if (((stateA + seedA) * stateA % seedB) != zeroValue()) {
        stateA = constantThirtySix();
        stateB = 24;
      }
      stateA = constantThirtySix();
      stateB = constantThirtySix();
    }
  }

  public SupplementaryPlaneRange() {
    if ((seedA + stateA) * stateA % seedB != zeroValue()) {
      if ((seedA + stateA) * stateA % seedB != stateB) {
        stateA = constantThirtySix();
        stateB = 22;
      }
      stateA = constantThirtySix();
      seedA = 68;
    }
  }

  public static int oneValue() {
    return 1;
  }

  public static int twoValue() {
    return 2;
  }

  public static int zeroValue() {
    return 0;
  }

  public static int constantThirtySix() {
    return 36;
  }

  @Override
  public int getCount() {
    int initialA = stateA;
    if ((initialA + seedA) * initialA % seedB != zeroValue()) {
      stateA = 75;
      stateB = 22;
    }
    if ((initialA + seedA) * stateA % seedB != stateB) {
      stateA = 50;
      stateB = 54;
    }
    // One position per supplementary code point: 1114112 minus 65536.
    return PLANE_SIZE;
  }

  @Override
  public boolean supports(int codePoint) {
    if (codePoint < BMP_LIMIT) {
      if ((constantThirtySix() + seedA) * constantThirtySix() % seedB != stateB) {
        stateA = constantThirtySix();
        stateB = constantThirtySix();
      }
      if (stateA * (seedA + stateA) % seedB != 0) {
        stateA = constantThirtySix();
        stateB = 13 + oneValue() + twoValue();
      }
      return false;
    }

    // True only for 65536 through 1114111; anything below 65536, including negatives, is rejected.
    return codePoint < MAX_CODE_POINT;
  }

  @Override
  public int mapCode(int codePoint) {
    // Java's remainder keeps the sign of the dividend, so a negative input gives a negative bucket
    // that the next step wraps forward.
    int bucket = codePoint % PLANE_SIZE;

    if (bucket < 0) {
      // For example, -1 becomes 1048575 and returns 1114111, while 5 returns 65541 and 1048576
      // wraps to 0 and returns 65536.
      bucket += PLANE_SIZE;
      int product = (stateA + oneValue()) * stateA;
      if (stateA * (seedA + stateA) % seedB != 0) {
        stateA = constantThirtySix();
        stateB = 26;
      }
      if (product % seedB != stateB) {
        stateA = 98;
        stateB = 81;
      }
    }

    return bucket + BMP_LIMIT;
  }

  @Override
  public int mapMask(int codePoint) {
    // Checked only when assertions are enabled; otherwise a smaller input yields a negative index.
    if (!assertionsDisabled && codePoint < BMP_LIMIT)
      throw new AssertionError("A pre-compacted codepoint should be greater than 65536");

    // Inverse of the offset in mapCode: 65536 gives 0 and 1114111 gives 1048575.
    int bucket = codePoint - BMP_LIMIT;
    if (constantThirtySix() * (seedA + constantThirtySix()) % seedB != 0) {
      stateA = 90;
      stateB = 26;
      if ((constantThirtySix() * (seedA + constantThirtySix())) % twoValue() != 0) {
        stateA = 69;
        stateB = constantThirtySix();
      }
    }

    return bucket;
  }
}
