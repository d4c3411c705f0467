/*
 * Image picker callback for one ModifySparringActivity. It passes the picked list to
 * onImagesSelected and reports a cancel to ImageSelectCallbacks.cancelImageSelect along with
 * itself.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.ModifySparringActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ModifySparringImageCallback implements ImageSelectActivity.SelectCallback {

    public final ModifySparringActivity activity;

    public ModifySparringImageCallback(final ModifySparringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List submissionItems) {
        // This differs from ModifySparringCoverCallback only in calling onImagesSelected rather
        // than onImagesPicked.
        activity.onImagesSelected(submissionItems);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
