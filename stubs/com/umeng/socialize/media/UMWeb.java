// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMWeb (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A web page to share, by its address. */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
