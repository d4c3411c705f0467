// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMusic (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A piece of music to share, by its address. */
public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
