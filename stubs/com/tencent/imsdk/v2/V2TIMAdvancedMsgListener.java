// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

/** Receives the messages the service delivers; subclasses override what they handle. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /** The peers read what the logged-in user sent them. */
    public void onRecvC2CReadReceipt(java.util.List<V2TIMMessageReceipt> receiptList) {
    }

    /** A message was withdrawn by its sender. */
    public void onRecvMessageRevoked(String msgID) {
    }
}
