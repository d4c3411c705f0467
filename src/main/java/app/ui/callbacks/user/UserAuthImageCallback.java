/*
 * Image picker callback for one UserAuthActivity. It passes picked items to onFrontImagesSelected
 * and reports a cancel to ImageSelectCallbacks.cancelImageSelect along with itself.
 * UserAuthAlbumListener creates it.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class UserAuthImageCallback implements ImageSelectActivity.SelectCallback {

    public final UserAuthActivity activity;

    public UserAuthImageCallback(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List data) {
        activity.onFrontImagesSelected(data);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
