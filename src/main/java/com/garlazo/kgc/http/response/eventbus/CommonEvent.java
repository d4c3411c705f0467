/*
 * Carries one EventCommonData value that is fixed at construction and exposed read-only through
 * its getter.
 */
package com.garlazo.kgc.http.response.eventbus;

import com.garlazo.kgc.bean.EventCommonData;

public class CommonEvent {
    private final EventCommonData message;

    public CommonEvent(EventCommonData message) {
        this.message = message;
    }

    public EventCommonData getMessage() {
        return message;
    }
}
