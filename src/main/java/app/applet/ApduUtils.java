/*
 * Helpers for Seos APDU handling: they recognize a select of the Seos applet by its full AID or by
 * the AID prefix, and they build a select response of tag-length fields followed by a success
 * status word.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class ApduUtils {
  private static final byte[] SEOS_APPLET_AID_PREFIX = HexUtils.toBytes("A0000004400006010001");

  private static final int TAG_RESPONSE = 0x6F;
  private static final int TAG_FCI = 0x84;

  private ApduUtils() {
    // prevent direct instantiation
  }

  public static boolean isSeosSelect(byte[] data) {
    return Arrays.equals(SeosConstants.getSeosAppletAid(), data) || hasSeosAidPrefix(data);
  }

  /**
   * Returns true only when data is strictly longer than the prefix and begins with it, so an array
   * equal to the prefix alone gives false.
   */
  public static boolean hasSeosAidPrefix(byte[] data) {
    return data.length > SEOS_APPLET_AID_PREFIX.length
        && Arrays.equals(SEOS_APPLET_AID_PREFIX, Arrays.copyOf(data, SEOS_APPLET_AID_PREFIX.length));
  }

  public static ApduResult wrapResponse(byte[] data) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // outer
    bos.write(TAG_RESPONSE);
    // The outer length counts the inner tag and length bytes plus the data, but not the status
    // word. For example, 3 data bytes give 6F 05 84 03, then the data, then the status word.
    bos.write(data.length + 2);

    // write FCI
    bos.write(TAG_FCI);
    bos.write(data.length);

    // write data
    bos.write(data, 0, data.length);

    // write status word
    bos.write(StatusWord.NO_ERROR.toBytes(), 0, 2);
    return new ApduResult(bos.toByteArray());
  }
}
