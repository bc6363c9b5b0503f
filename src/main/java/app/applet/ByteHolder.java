/*
 * Returns the array given to the constructor as is, without copying.
 */
package app.applet;

public class ByteHolder implements ByteResponseSource {

    private byte[] data;

    public ByteHolder(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getResponseBytes() {
        return this.data;
    }

}
