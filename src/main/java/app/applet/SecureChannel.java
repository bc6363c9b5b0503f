package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * Channel to a secure element: open, connect and select an applet before transceiving, then
 * disconnect and close.
 */
public interface SecureChannel {

    void open() throws MobileKeysException;

    void connect() throws MobileKeysException;

    byte[] transceive(byte[] commandBytes) throws MobileKeysException;

    void sendCommand(ReaderResult command) throws MobileKeysException;

    void disconnect() throws MobileKeysException;

    void close() throws MobileKeysException;

    void reset() throws MobileKeysException;

    void selectApplet(String aid);
}
