// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMVideo (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A video to share, by its address. */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
