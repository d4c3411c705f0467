/*
 * Dialog click listener that dismisses the dialog, then starts ImageSelectActivity from the held
 * UserAuthActivity with a new UserAuthAvatarCallback. Picked images are therefore appended through
 * appendImages, rather than sent to onFrontImagesSelected as happens with UserAuthAlbumListener.
 */
package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import com.hjq.base.BaseDialog;

/**
 * Per-instance listener for photo choice items in the UserAuthActivity backing dialog.
 */
public final class UserAuthPhotoPickerListener implements BaseDialog.OnClickListener {
    public final UserAuthActivity activity;

    public UserAuthPhotoPickerListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(BaseDialog dialog, View view) {
        UserAuthActivity ctx = activity;
        dialog.dismiss();
        ImageSelectActivity.start(ctx, new UserAuthAvatarCallback(ctx));
    }
}
