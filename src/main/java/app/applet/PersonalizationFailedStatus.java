/*
 * Event for PERSONALIZATION_FAILED that records the exception's stack trace as Details and its
 * error code name as Status. Both are empty strings when the exception is null. Its only metric is
 * a failed count of 1.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public class PersonalizationFailedStatus extends AbstractEvent {

    private static final String failedCountKey = "Personalization failed count";
    private static final String statusKey = "Status";
    private static final String detailsKey = "Details";

    public PersonalizationFailedStatus(ApiException e) {
        // The null check protects getErrorCode here, while stackTraceToString handles null by
        // itself.
        super(EventCode.PERSONALIZATION_FAILED, new AbstractMap.SimpleEntry<>(detailsKey, stackTraceToString(e)), new AbstractMap.SimpleEntry<>(statusKey, e != null ? e.getErrorCode().name() : ""));
    }

    private static String stackTraceToString(final Exception exception) {
        if (exception == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Prints the full trace, including any causes, into the in-memory writer.
        exception.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    @Override
    public Map<String, ? extends Number> getMetrics() {
        return Collections.singletonMap(failedCountKey, Integer.valueOf(1));
    }

}
