/*
 * Supplies a finished response as a raw byte array.
 */
package app.applet;

public interface ByteResponseSource {
	byte[] getResponseBytes();
}
