/*
 * Bridges the image selector back to the release screen: a confirmed pick is handed, together with
 * the stored activity, to ReleaseContentActivity.ImageSelectHandlerAlt.onSelected, while a cancel
 * goes to ImageSelectCallbacks.cancelImageSelect, whose body is empty, so cancelling changes
 * nothing.
 */
package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ReleaseImageSelectCallbackAlt implements ImageSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseImageSelectCallbackAlt(ReleaseContentActivity activity) { this.activity = activity; }

    @Override
    public final void onSelected(List list) { ReleaseContentActivity.ImageSelectHandlerAlt.onSelected(this.activity, list); }

    @Override
    public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
