/*
 * Event for a revoked key whose metrics are one fixed entry, the key count label mapped to -1,
 * built once per instance.
 */
package app.applet;

import java.util.Collections;
import java.util.Map;

public class KeyRevokedEvent extends AbstractEvent {

    public static final String KEY_COUNT_LABEL = "Key count";

    private final Map<String, ? extends Number> keyCounts = buildKeyCounts();

    public KeyRevokedEvent() {
        super(EventCode.KEY_REVOKED);
    }

    private Map<String, ? extends Number> buildKeyCounts() {
        return Collections.singletonMap(KEY_COUNT_LABEL, -1);
    }

    @Override
    public Map<String, ? extends Number> getMetrics() {
        return keyCounts;
    }
}
