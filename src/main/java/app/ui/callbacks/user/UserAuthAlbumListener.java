package app.ui.callbacks.user;

import android.view.View;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.UserAuthActivity;

import g.m.b.f_2;

public final class UserAuthAlbumListener implements f_2.i_2 {

    public final UserAuthActivity activity;

    public UserAuthAlbumListener(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(f_2 dialog, View view) {
        UserAuthActivity ctx = activity;
        // Album picks flow to UserAuthImageCallback, which handles the front images.
        dialog.dismiss();
        ImageSelectActivity.start(ctx, new UserAuthImageCallback(ctx));
    }
}
