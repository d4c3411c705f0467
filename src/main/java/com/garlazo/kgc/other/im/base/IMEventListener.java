package com.garlazo.kgc.other.im.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/** IM events the app listens to while it is in the foreground; subclasses override what they handle. */
public abstract class IMEventListener {

    /** A new message arrived. */
    public void onNewMessage(V2TIMMessage msg) {
    }
}
