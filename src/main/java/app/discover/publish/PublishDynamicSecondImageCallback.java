/*
 * Passes the paths chosen in a later image selection to showSelectedImagesAgain on the dynamic
 * post screen, and hands a cancelled selection to ImageSelectCallbacks.cancelImageSelect. The
 * screen is held in a final field, so each instance serves one screen.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class PublishDynamicSecondImageCallback implements ImageSelectActivity.SelectCallback {

    public final PublishDynamicActivity activity;

    public PublishDynamicSecondImageCallback(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List paths) {
        activity.showSelectedImagesAgain(paths);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

}
