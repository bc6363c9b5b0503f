package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * Labels of the events that are sent to the statistics service.
 */
public final class EventThrottle {

    private final Set<String> events;

    public EventThrottle(Set<String> events) {
        this.events = events;
    }

    /**
     * @return the labels, empty when none were given
     */
    public Set<String> getEvents() {
        return events != null ? events : new HashSet<String>();
    }
}
