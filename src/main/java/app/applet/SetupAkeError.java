/*
 * Builds the event for a failed setup step, storing the HTTP status and, under Status, either the
 * integer 0 or the name of an internal error code.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

import java.util.AbstractMap;

public class SetupAkeError extends AbstractEvent {
    private static final String STATUS_KEY = "Status";
    private static final int MAX_SETUP_AKE_CODE = 2;
    private static final String HTTP_STATUS_KEY = "HTTP status";
    
    public SetupAkeError(final int httpStatus, final int statusCode) {
        super(toSetupAkeCode(statusCode), new AbstractMap.SimpleEntry<String, Object>(HTTP_STATUS_KEY, httpStatus), new AbstractMap.SimpleEntry<String, Object>(STATUS_KEY, 0));
    }
    
    /**
     * internalErrorCode must not be null, since its name is read.
     */
    public SetupAkeError(final int httpStatus, final int statusCode, final InternalErrorCode internalErrorCode) {
        super(toSetupAkeCode(statusCode), new AbstractMap.SimpleEntry<String, Object>(HTTP_STATUS_KEY, httpStatus), new AbstractMap.SimpleEntry<String, Object>(STATUS_KEY, internalErrorCode.name()));
    }
    
    /**
     * Codes above 2 all map to the overflow code; others are looked up by name, so 1 becomes
     * SETUP_AKE_1.
     */
    private static EventCode toSetupAkeCode(final int statusCode) {
        if (statusCode > MAX_SETUP_AKE_CODE) {
            return EventCode.SETUP_AKE_OVERFLOW;
        }
        return EventCode.byName("SETUP_AKE_" + statusCode);
    }
}
