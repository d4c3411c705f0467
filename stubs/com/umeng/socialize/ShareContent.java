// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareContent (plain stand-in: no share service here).
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

/** What a {@link ShareAction} carries: a text and one media object. */
public class ShareContent {

    public static final int TEXT_STYLE = 1;
    public static final int IMAGE_STYLE = 2;
    public static final int WEB_STYLE = 3;
    public static final int MEDIA_STYLE = 4;

    public String mText;
    public UMediaObject mMedia;

    /** The kind of content, from the media set (or the text alone). */
    public int getShareType() {
        if (mMedia == null) return TEXT_STYLE;
        if (mMedia instanceof UMImage) return IMAGE_STYLE;
        if (mMedia instanceof UMWeb) return WEB_STYLE;
        return MEDIA_STYLE;
    }
}
