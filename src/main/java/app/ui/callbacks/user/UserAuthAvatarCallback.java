/*
 * Image picker callback for one UserAuthActivity. It appends picked items through appendImages and
 * reports a cancel to ImageSelectCallbacks.cancelImageSelect along with itself.
 * UserAuthPhotoPickerListener creates it.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class UserAuthAvatarCallback implements ImageSelectActivity.SelectCallback {

    public final UserAuthActivity activity;

    public UserAuthAvatarCallback(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List data) {
        activity.appendImages(data);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
