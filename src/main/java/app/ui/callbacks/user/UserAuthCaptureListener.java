/*
 * Dialog click listener that dismisses the dialog and then opens CameraActivity from the held
 * UserAuthActivity, passing a new BackPhotoCallback built for that activity.
 * UserAuthCameraListener does the same with FrontPhotoCallback.
 */
package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.CameraActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;
import com.garlazo.kgc.ui.activity.user.BackPhotoCallback;

import com.hjq.base.BaseDialog;

public final class UserAuthCaptureListener implements BaseDialog.OnClickListener {

    public final UserAuthActivity activity;

    public UserAuthCaptureListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(BaseDialog dialog, View view) {
        UserAuthActivity ctx = activity;
        dialog.dismiss();
        CameraActivity.start(ctx, new BackPhotoCallback(ctx));
    }
}
