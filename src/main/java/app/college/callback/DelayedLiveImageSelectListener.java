/*
 * Routes the image picker's outcome back to the delayed live screen: selected images go to
 * onImagesSelected, and a cancel is handed to the shared cancelImageSelect helper together with
 * this listener.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class DelayedLiveImageSelectListener implements ImageSelectActivity.SelectCallback {
    public final DelayedLiveActivity activity;

    public DelayedLiveImageSelectListener(DelayedLiveActivity delayedLiveActivity) {
        this.activity = delayedLiveActivity;
    }

    @Override
    public final void onSelected(List list) {
        this.activity.onImagesSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
