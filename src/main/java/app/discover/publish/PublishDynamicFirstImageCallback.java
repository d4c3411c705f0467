/*
 * Passes the images chosen in the selector to showSelectedImages on the dynamic post screen, and
 * hands a cancelled selection to ImageSelectCallbacks.cancelImageSelect. The screen is held in a
 * final field, so each instance serves one screen.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class PublishDynamicFirstImageCallback implements ImageSelectActivity.SelectCallback {

    public final PublishDynamicActivity activity;
    public PublishDynamicFirstImageCallback(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List list) {
        activity.showSelectedImages(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

}
