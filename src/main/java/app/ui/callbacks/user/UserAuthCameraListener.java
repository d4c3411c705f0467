package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.CameraActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity.FrontPhotoCallback;

import g.m.b.f_2;

public final class UserAuthCameraListener implements f_2.i_2 {

    public final UserAuthActivity activity;

    public UserAuthCameraListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(f_2 dialog, View view) {
        UserAuthActivity ctx = activity;
        // Dismissed before the camera launches.
        dialog.dismiss();
        // The capture result is routed as the front photo, matching the album path.
        CameraActivity.start(ctx, new FrontPhotoCallback(ctx));
    }
}
