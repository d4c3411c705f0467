// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** One unread @ mention in a group conversation: 1 = @me, 2 = @all, 3 = @all and @me. */
public class V2TIMGroupAtInfo implements Serializable {

    private final int atType;

    public V2TIMGroupAtInfo(int atType) {
        this.atType = atType;
    }

    public int getAtType() {
        return atType;
    }
}
