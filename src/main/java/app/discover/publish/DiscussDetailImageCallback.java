/*
 * Receives the result of the image selector for the discussion detail screen. The chosen list goes
 * unchanged to sendImage, and a cancelled selection is handed to
 * ImageSelectCallbacks.cancelImageSelect along with this callback.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class DiscussDetailImageCallback implements ImageSelectActivity.SelectCallback {

    public final DiscussDetailActivity activity;

    public DiscussDetailImageCallback(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List list) {
        activity.sendImage(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

}
