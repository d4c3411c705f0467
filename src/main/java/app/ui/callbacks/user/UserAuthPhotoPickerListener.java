package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import g.m.b.f_2;

/**
 * Per-instance listener for photo choice items in the UserAuthActivity backing dialog.
 */
public final class UserAuthPhotoPickerListener implements f_2.i_2 {
    public final UserAuthActivity activity;

    public UserAuthPhotoPickerListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(f_2 dialog, View view) {
        UserAuthActivity ctx = activity;
        // The dialog is dismissed before the picker opens, so it never stays behind the new
        // screen.
        dialog.dismiss();
        // Picked images go to UserAuthAvatarCallback, which appends them.
        ImageSelectActivity.start(ctx, new UserAuthAvatarCallback(ctx));
    }
}
