/*
 * Image selection callback that the article screen uses below Android 13. The selected path list
 * goes to onVideosSelected, which uploads each path, and a cancel is passed to
 * ImageSelectCallbacks.cancelImageSelect.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class PublishArticleImageCallback implements ImageSelectActivity.SelectCallback {

    public final PublishArticleActivity activity;

    public PublishArticleImageCallback(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List list) {
        activity.onVideosSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

}
