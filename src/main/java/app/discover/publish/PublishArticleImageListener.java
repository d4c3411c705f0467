/*
 * Image selection callback that the article screen uses on Android 13 and later. The selected
 * paths go to onImagesSelected and are uploaded one at a time, and a cancel is passed to
 * ImageSelectCallbacks.cancelImageSelect.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class PublishArticleImageListener implements ImageSelectActivity.SelectCallback {

    public final PublishArticleActivity activity;

    public PublishArticleImageListener(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List list) {
        activity.onImagesSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

}
