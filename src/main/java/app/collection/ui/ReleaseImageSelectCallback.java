/*
 * Bridges the image selector back to the release screen: a confirmed pick is handed, together with
 * the stored activity, to ReleaseContentActivity.ImageSelectHandler.onSelected, while a cancel
 * goes to ImageSelectCallbacks.cancelImageSelect, whose body is empty, so cancelling changes
 * nothing.
 */
package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ReleaseImageSelectCallback implements ImageSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseImageSelectCallback(ReleaseContentActivity activity) { this.activity = activity; }

    @Override
    public final void onSelected(List list) { ReleaseContentActivity.ImageSelectHandler.onSelected(this.activity, list); }

    @Override
    public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
