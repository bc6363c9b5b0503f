/*
 * Describes a reportable protocol event as a type from a fixed set of codes plus detail and metric
 * maps. Each EventCode carries a readable label, and those labels are what the throttle's enabled
 * set stores and what isEventEnabled compares.
 */
package app.applet;

import java.util.Map;

public interface ProtocolEvent {
    enum EventCode {
        UNLOCK("Unlock"),
        UNLOCK_FAILED("Unlock failed"),
        KEY_ISSUED("Key issued"),
        KEY_REVOKED("Key revoked"),
        KEY_UPDATED("Key updated"),
        CORRUPT_ENCRYPTION_KEY("Corrupt encryption key"),
        STARTED("Started"),
        PERSONALIZATION("Personalization"),
        PERSONALIZATION_FAILED("Personalization failed"),
        SETUP_INIT("Setup INIT"),
        SETUP_CDM("Setup CDM"),
        SETUP_AKE_1("Setup AKE Challenge"),
        SETUP_AKE_2("Setup AKE GDF"),
        SETUP_AKE_OVERFLOW("Setup AKE Overflow"),
        SETUP_PERSONALIZE("Setup PERSONALIZE");

        private final String label;

        EventCode(String label) {
            this.label = label;
        }

        /**
         * Throws IllegalArgumentException when no constant has this exact name; the name is the
         * constant's identifier, not its label.
         */
        public static EventCode byName(String name) {
            return valueOf(EventCode.class, name);
        }

        public String getLabel() {
            return label;
        }
    }

    @SuppressWarnings("WeakerAccess")
    EventCode getType();

    @SuppressWarnings("WeakerAccess")
    Map<String, Object> getDetails();

    @SuppressWarnings("WeakerAccess")
    Map<String, ? extends Number> getMetrics();
}
