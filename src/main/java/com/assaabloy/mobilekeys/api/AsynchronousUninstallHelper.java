package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;

import app.applet.HttpClient;
import app.applet.ServerCommunicationException;
import app.applet.SeosSettings;

/**
 * Helper class for handling the uninstalling of mobile keys.
 */
public final class AsynchronousUninstallHelper {
    private AsynchronousUninstallHelper() {
    }

    /**
     * Acknowledges an asynchronous uninstall by posting its content to its url.
     * @param asynchronousUninstallParameters : The acknowledgement parameters to acknowledge
     *          an asynchronous uninstalling of mobile keys.
     */
    public static void acknowledgeUninstall(AsynchronousUninstallParameters asynchronousUninstallParameters) throws MobileKeysException {
        try {
            // A response that arrives but reports an error becomes UNKNOWN_ERROR, while a
            // transport failure raised as ServerCommunicationException becomes
            // SERVER_COMMUNICATION_FAILED, so callers can tell the two apart.
            boolean hasError = !new SeosSettings().requestWithBody(asynchronousUninstallParameters.url(), asynchronousUninstallParameters.content(), HttpClient.HttpMethod.POST).isSuccess();
            if (hasError) {
                throw new MobileKeysException(InternalErrorCode.UNKNOWN_ERROR);
            }
        } catch (ServerCommunicationException e) {
            throw new MobileKeysException(InternalErrorCode.SERVER_COMMUNICATION_FAILED);
        }
    }
}
