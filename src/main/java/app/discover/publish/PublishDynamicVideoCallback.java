/*
 * Receives the video selector's result for the dynamic post screen. The chosen list goes unchanged
 * to onVideoSelected, and a cancel is handed to VideoSelectCallbacks.cancelVideoSelect along with
 * this callback.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import app.media.invoke.VideoSelectCallbacks;

import java.util.List;

public final class PublishDynamicVideoCallback implements VideoSelectActivity.SelectCallback {

    public final PublishDynamicActivity activity;

    public PublishDynamicVideoCallback(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List videos) {
        activity.onVideoSelected(videos);
    }

    @Override
    public void onCancel() {
        VideoSelectCallbacks.cancelVideoSelect(this);
    }

}
