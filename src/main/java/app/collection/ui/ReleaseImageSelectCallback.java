package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

/**
 * Bridges the image picker back to the release screen; the selected list goes to
 * ImageSelectHandler, and cancel only calls the shared cancel hook.
 */
public final class ReleaseImageSelectCallback implements ImageSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseImageSelectCallback(ReleaseContentActivity paramReleaseContentActivity) { this.activity = paramReleaseContentActivity; }

    @Override
    public final void onSelected(List paramList) { ReleaseContentActivity.ImageSelectHandler.onSelected(this.activity, paramList); }

    @Override
    public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
