// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a loopback chat service in memory; only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) { this.text = text; }

    public String getText() { return text; }
}
