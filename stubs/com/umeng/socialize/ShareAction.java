// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (plain stand-in: there is no share
// service to reach, so share() answers the callback with an error).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

/** Collects what to share and to which platform; {@link #share()} reports the outcome to the callback. */
public class ShareAction {

    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMediaObject media) {
        content.mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** No share service can be reached here: the callback hears the start, then an error. */
    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException("分享服务不可用"));
    }
}
