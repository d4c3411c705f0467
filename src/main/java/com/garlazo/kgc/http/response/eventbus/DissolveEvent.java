/*
 * Immutable holder for one event-type string. DISSOLVE is the only predefined value, yet any
 * string is accepted.
 */
package com.garlazo.kgc.http.response.eventbus;

public class DissolveEvent {
    public static final String DISSOLVE = "dissolve";
    private final String eventType;

    public DissolveEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
