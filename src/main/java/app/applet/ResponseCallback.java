/*
 * Receives a response APDU together with its status word and logical channel.
 */
package app.applet;

public interface ResponseCallback {
  void onApduResponse(byte[] response, Short sw, Byte logicalChannel);
}
