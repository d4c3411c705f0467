/*
 * Dialog click listener that dismisses the dialog and then opens CameraActivity from the held
 * UserAuthActivity, passing a new FrontPhotoCallback built for that activity.
 * UserAuthCaptureListener does the same with BackPhotoCallback.
 */
package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.CameraActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;
import com.garlazo.kgc.ui.activity.user.FrontPhotoCallback;

import com.hjq.base.BaseDialog;

public final class UserAuthCameraListener implements BaseDialog.OnClickListener {

    public final UserAuthActivity activity;

    public UserAuthCameraListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(BaseDialog dialog, View view) {
        UserAuthActivity ctx = activity;
        dialog.dismiss();
        CameraActivity.start(ctx, new FrontPhotoCallback(ctx));
    }
}
