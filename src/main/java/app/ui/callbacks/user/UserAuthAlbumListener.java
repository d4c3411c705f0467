/*
 * Dialog click listener that dismisses the dialog, then opens ImageSelectActivity from the held
 * UserAuthActivity with a new UserAuthImageCallback. Picked images therefore reach
 * onFrontImagesSelected.
 */
package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import com.hjq.base.BaseDialog;

public final class UserAuthAlbumListener implements BaseDialog.OnClickListener {

    public final UserAuthActivity activity;

    public UserAuthAlbumListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(BaseDialog dialog, View view) {
        UserAuthActivity ctx = activity;
        dialog.dismiss();
        ImageSelectActivity.start(ctx, new UserAuthImageCallback(ctx));
    }
}
