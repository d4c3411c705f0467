/*
 * Bridges the image selector back to the release screen: the picked list and the activity given at
 * construction go to ReleaseContentActivity.ImageSelectHandlerOther.onSelected, while a cancel
 * goes to ImageSelectCallbacks.cancelImageSelect, an empty method, so a cancelled pick changes
 * nothing.
 */
package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ReleaseImageSelectCallbackOther implements ImageSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseImageSelectCallbackOther(ReleaseContentActivity activity) { this.activity = activity; }

    @Override
    public final void onSelected(List selectedList) {
        ReleaseContentActivity.ImageSelectHandlerOther.onSelected(this.activity, selectedList);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
