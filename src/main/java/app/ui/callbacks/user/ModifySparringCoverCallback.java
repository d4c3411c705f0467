/*
 * Image picker callback for one ModifySparringActivity. It hands the picked list to onImagesPicked
 * and reports a cancel to ImageSelectCallbacks.cancelImageSelect along with itself.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.ModifySparringActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ModifySparringCoverCallback implements ImageSelectActivity.SelectCallback {

    public final ModifySparringActivity activity;

    public ModifySparringCoverCallback(final ModifySparringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List path) {
        // This differs from ModifySparringImageCallback, which calls onImagesSelected instead.
        activity.onImagesPicked(path);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
