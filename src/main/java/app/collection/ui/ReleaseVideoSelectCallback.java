/*
 * Bridges the video selector back to the release screen: a confirmed pick is handed, together with
 * the stored activity, to ReleaseContentActivity.VideoSelectHandler.onSelected, while a cancel
 * goes to VideoSelectCallbacks.cancelVideoSelect, whose body is empty, so cancelling changes
 * nothing.
 */
package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import app.media.invoke.VideoSelectCallbacks;

import java.util.List;

public final class ReleaseVideoSelectCallback implements VideoSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseVideoSelectCallback(ReleaseContentActivity activity) { this.activity = activity; }

    @Override
    public final void onSelected(List list) { ReleaseContentActivity.VideoSelectHandler.onSelected(this.activity, list); }

    @Override
    public void onCancel() { VideoSelectCallbacks.cancelVideoSelect(this); }
}
