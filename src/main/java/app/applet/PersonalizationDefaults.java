/*
 * Reports a PERSONALIZATION event with no entries, passing null for the details array.
 */
package app.applet;

import java.util.Map;

/**
 * Personalization event.
 */
public class PersonalizationDefaults extends AbstractEvent {

    /**
     * Constructor.
     */
    public PersonalizationDefaults() {
        super(ProtocolEvent.EventCode.PERSONALIZATION, (Map.Entry[]) null);
    }
}
