// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMEmoji (plain stand-in: no share service here).
package com.umeng.socialize.media;

import android.content.Context;

/** An animated emoji image to share, by its address. */
public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String url) {
        super(url);
    }
}
