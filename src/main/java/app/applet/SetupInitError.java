/*
 * Builds the event for a failed setup init step, always with the same event code, recording the
 * HTTP status and a status detail.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

import java.util.AbstractMap;

public class SetupInitError extends AbstractEvent {
    private static final String HTTP_STATUS_KEY = "HTTP status";
    private static final String STATUS_KEY = "Status";
    
    public SetupInitError(final int httpStatus) {
        super(EventCode.SETUP_INIT, new AbstractMap.SimpleEntry<String, Object>(HTTP_STATUS_KEY, httpStatus), new AbstractMap.SimpleEntry<String, Object>(STATUS_KEY, 0));
    }
    
    /**
     * Status holds the error code's name here, a String, where the other constructor stores the
     * Integer 0.
     */
    public SetupInitError(final int httpStatus, final InternalErrorCode internalErrorCode) {
        super(EventCode.SETUP_INIT, new AbstractMap.SimpleEntry<String, Object>(HTTP_STATUS_KEY, httpStatus), new AbstractMap.SimpleEntry<String, Object>(STATUS_KEY, internalErrorCode.name()));
    }
}
