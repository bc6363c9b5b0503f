package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * Told of each step of a session with a reader: connection, service discovery, subscription, the
 * APDUs read and written, and its end.
 */
public interface SecureChannel {

    void onConnected() throws MobileKeysException;

    void onDisconnected() throws MobileKeysException;

    byte[] onRead(byte[] commandBytes) throws MobileKeysException;

    void onEndOfTransaction(ReaderResult result) throws MobileKeysException;

    void onDiscoveryComplete() throws MobileKeysException;

    void onWrite() throws MobileKeysException;

    void onSubscribing() throws MobileKeysException;

    void onTimeout(String timerName);
}
