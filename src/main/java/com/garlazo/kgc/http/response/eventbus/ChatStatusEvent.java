/*
 * Wraps one V2TIMMessage in an immutable holder; the final field is set once by the constructor
 * and only read afterwards.
 */
package com.garlazo.kgc.http.response.eventbus;

import com.tencent.imsdk.v2.V2TIMMessage;

public class ChatStatusEvent {
    private final V2TIMMessage v2TIMMessage;

    public ChatStatusEvent(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }
}
