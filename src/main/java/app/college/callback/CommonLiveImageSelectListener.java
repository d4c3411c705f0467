/*
 * Bridges the image picker back to a live activity: a finished selection goes to the activity's
 * sendImages, and a cancel goes to the shared cancelImageSelect helper together with this
 * listener.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class CommonLiveImageSelectListener implements ImageSelectActivity.SelectCallback {
    public final CommonLiveActivity activity;

    public CommonLiveImageSelectListener(CommonLiveActivity commonLiveActivity) {
        this.activity = commonLiveActivity;
    }

    @Override
    public final void onSelected(List list) {
        // The raw list is forwarded unchanged, with no empty check here.
        this.activity.sendImages(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
