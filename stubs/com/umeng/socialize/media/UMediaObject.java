// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMediaObject (plain stand-in: no share service here).
package com.umeng.socialize.media;

/** A media object that can be shared; its address is what a copy puts on the clipboard. */
public interface UMediaObject {

    String toUrl();
}
