/*
 * Service contract for a Seos secure element. It opens SE, admin, reader and generic sessions,
 * reports the element's type, id, endpoint URL and device key, and starts an asynchronous
 * uninstall.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.SecureElementType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;

public interface SeosService {
    ApduSequenceResult openSeSession(ApduCommandList initCommandList);

    SecureElementType getSecureElementType();

    ApduSequenceResult openAdminSession(ApduCommandList initCommandList);

    ReaderSession openReaderSession(byte[] protocolSpecificParameters, boolean secureElementSupportsEcp12);

    String getEndpointUrl();

    /**
     * This is the only opener declared to throw a checked SessionException, and callers such as
     * ReadbackTask close the returned Session themselves.
     */
    Session openSession(SessionParameters sessionParameters) throws SessionException;

    byte[] getDeviceKey();

    String getSeId();

    SecureElementConnection.UninstallResult uninstallAsync(AsynchronousUninstallParameters parameters);
}
