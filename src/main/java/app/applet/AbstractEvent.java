/*
 * Holds an event's type code and a map of named details, filled from optional key-value entries
 * when built; it reports no metrics, which subclasses may override.
 */
package app.applet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AbstractEvent implements ProtocolEvent {
    private final Map<String, Object> details;
    private final EventCode type;
    
    public AbstractEvent(final EventCode type) {
        this.details = new HashMap<String, Object>();
        this.type = type;
    }
    
    /**
     * Entries are copied in order, so a later entry with the same key replaces an earlier one; a
     * null array leaves the map empty.
     */
    public AbstractEvent(final EventCode type, final Map.Entry<String, Object>... details) {
        this.details = new HashMap<String, Object>();
        this.type = type;
        if (details != null) {
            for (final Map.Entry<String, Object> detail : details) {
                this.details.put(detail.getKey(), detail.getValue());
            }
        }
    }
    
    @Override
    public Map<String, ? extends Number> getMetrics() {
        return Collections.emptyMap();
    }
    
    @Override
    public Map<String, Object> getDetails() {
        // Returns the map itself rather than a copy, so changes a caller makes show up in this
        // event.
        return this.details;
    }
    
    @Override
    public EventCode getType() {
        return this.type;
    }
}
