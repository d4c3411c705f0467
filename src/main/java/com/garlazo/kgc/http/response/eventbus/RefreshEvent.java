/*
 * Immutable holder for one event-type string. Its three constants share their string values with
 * CourseMsg's, so a value alone does not tell which class it came from.
 */
package com.garlazo.kgc.http.response.eventbus;

public class RefreshEvent {
    public static final String COMPREHENSIVE = "2";
    public static final String SPARRING = "4";
    public static final String SKILL = "3";
    private final String eventType;

    public RefreshEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
