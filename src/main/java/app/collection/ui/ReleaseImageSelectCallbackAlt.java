package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

/**
 * Same as the image callback but routes selections to ImageSelectHandlerAlt, so the release screen
 * can tell which picker launch produced the list.
 */
public final class ReleaseImageSelectCallbackAlt implements ImageSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseImageSelectCallbackAlt(ReleaseContentActivity paramReleaseContentActivity) { this.activity = paramReleaseContentActivity; }

    @Override
    public final void onSelected(List paramList) { ReleaseContentActivity.ImageSelectHandlerAlt.onSelected(this.activity, paramList); }

    @Override
    public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
