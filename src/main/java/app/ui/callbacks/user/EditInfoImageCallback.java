/*
 * Image picker callback for one EditInfoActivity. Picked items are forwarded, together with the
 * activity, to the static ImageSelectListener.forwardSelectedImage. A cancel is reported to
 * ImageSelectCallbacks.cancelImageSelect along with this callback instance.
 */
package app.ui.callbacks.user;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity.ImageSelectListener;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class EditInfoImageCallback implements ImageSelectActivity.SelectCallback {

    public final EditInfoActivity activity;

    public EditInfoImageCallback(final EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(final List data) {
        ImageSelectListener.forwardSelectedImage(activity, data);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.cancelImageSelect(this);
    }
}
