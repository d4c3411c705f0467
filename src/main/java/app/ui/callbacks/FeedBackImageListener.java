/*
 * Image picker callback bound to one FeedBackActivity. Picked items go straight to its addImages,
 * and a cancel is passed to ImageSelectCallbacks.cancelImageSelect along with this callback
 * instance.
 */
package app.ui.callbacks;

import com.garlazo.kgc.ui.activity.FeedBackActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

/**
 * Per-instance callback for FeedBackActivity's image selection.
 */
public final class FeedBackImageListener implements ImageSelectActivity.SelectCallback {

    public final FeedBackActivity activity;

    public FeedBackImageListener(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List data) {
        activity.addImages(data);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
