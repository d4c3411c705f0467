// Stand-in for AndroidProject's com.hjq.umeng.UmengShare (Umeng share module): plain stand-in, only the members this app calls.
package com.hjq.umeng;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The app-side share listener and the wrapper that feeds it from the SDK's callback. */
public final class UmengShare {

    private UmengShare() {}

    public interface OnShareListener {

        default void onStart(Platform platform) {}

        void onSucceed(Platform platform);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /** Passes the SDK's outcome on to an {@link OnShareListener}, named by the app's platform. */
    static final class ShareListenerWrapper implements UMShareListener {

        private final Platform platform;
        private final OnShareListener listener;

        ShareListenerWrapper(Platform platform, OnShareListener listener) {
            this.platform = platform;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            listener.onStart(platform);
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            listener.onSucceed(platform);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            listener.onError(platform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            listener.onCancel(platform);
        }
    }
}
