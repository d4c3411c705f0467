// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (plain stand-in: no share service here).
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from an address or from the app's resources. */
public class UMImage extends BaseMediaObject {

    private final int resId;

    public UMImage(Context context, String url) {
        super(url);
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
