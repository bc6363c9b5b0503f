/*
 * Callback that receives an opening result with its BLE session log.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;

public abstract interface OpeningResultListener
{
  public abstract void onResult(OpeningResult paramOpeningResult, BleSessionLog paramBleSessionLog);
}
