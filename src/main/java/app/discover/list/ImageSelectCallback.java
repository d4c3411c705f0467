/*
 * Image-selection callback that hands the chosen list to the host fragment's onImageSelected and
 * passes cancellation to ImageSelectCallbacks.
 */
package app.discover.list;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class ImageSelectCallback implements ImageSelectActivity.SelectCallback {
    public final MineFragment host;

    public ImageSelectCallback(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }

    @Override
    public void onSelected(List aList) {
        host.onImageSelected(aList);
    }
}
