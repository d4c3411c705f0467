/*
 * Bridges the video selector back to the release screen: the picked list and the activity given at
 * construction go to ReleaseContentActivity.VideoSelectHandlerAlt.onSelected, while a cancel goes
 * to VideoSelectCallbacks.cancelVideoSelect, whose body is empty, so cancelling changes nothing.
 */
package app.collection.ui;

import com.garlazo.kgc.ui.activity.home.ReleaseContentActivity;
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import app.media.invoke.VideoSelectCallbacks;

import java.util.List;

public final class ReleaseVideoSelectCallbackAlt implements VideoSelectActivity.SelectCallback {
    public final ReleaseContentActivity activity;
    public ReleaseVideoSelectCallbackAlt(ReleaseContentActivity activity) { this.activity = activity; }

    @Override
    public final void onSelected(List selectedList) { ReleaseContentActivity.VideoSelectHandlerAlt.onSelected(this.activity, selectedList); }

    @Override
    public void onCancel() { VideoSelectCallbacks.cancelVideoSelect(this); }
}
