// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMQQMini (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A QQ mini program to share, by its address. */
public class UMQQMini extends BaseMediaObject {

    public UMQQMini(String url) {
        super(url);
    }
}
