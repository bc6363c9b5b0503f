/*
 * Callback contract for checking APDU responses, resetting state and supplying callback data.
 */
package app.applet;

public interface ApduSessionListener {

    boolean verifyResponse(byte[][] respData);
    void reset();
    ByteArrayBundle getCallback();
}
