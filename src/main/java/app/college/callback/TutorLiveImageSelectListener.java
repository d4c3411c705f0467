/*
 * Feeds the image picker's result into the tutor live screen: a selection reaches
 * onImagesSelected, and a cancel goes to the shared cancelImageSelect helper with this listener.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class TutorLiveImageSelectListener implements ImageSelectActivity.SelectCallback {
    public final TutorLiveActivity activity;

    public TutorLiveImageSelectListener(TutorLiveActivity tutorLiveActivity) {
        this.activity = tutorLiveActivity;
    }

    @Override
    public final void onSelected(List list) {
        // The list is forwarded unchanged, with no filtering or empty check here.
        this.activity.onImagesSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
