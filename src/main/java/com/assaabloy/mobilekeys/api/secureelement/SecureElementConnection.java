package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.mobilekeys.api.SecureElementType;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/**
 * APDU connection to a secure element: open it, select an application, send APDUs, close it.
 */
public interface SecureElementConnection {

    /**
     * How an uninstall went: done, to be acknowledged later, or failed.
     */
    enum UninstallResult {
        OK,
        ASYNCHRONOUS,
        FAILED
    }

    void open();

    boolean isConnectionOpen();

    /**
     * Selects an application; opens the connection first when it is not open.
     *
     * @param keepOpen whether the connection stays open after a failed select
     */
    void select(byte[] aid, boolean keepOpen) throws IOException;

    ApduResult send(ApduCommand command) throws IOException;

    /**
     * Closes the connection and stores what changed.
     */
    void close();

    SecureElementType getSecureElementType();

    String getSsdDiversificationData();

    String getIssuerId();

    /**
     * Removes every key and the personalization.
     */
    UninstallResult uninstall(AsynchronousUninstallParameters parameters);

    /**
     * The listener told when a close stored a change.
     */
    void setSecureElementListener(SecureElementListener listener);
}
